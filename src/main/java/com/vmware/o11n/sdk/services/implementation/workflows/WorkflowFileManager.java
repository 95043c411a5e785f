/*
 * Reads a workflow file first through the superclass's format reader. When that reader rejects the
 * file format, it reads the file again as plain text and fills the superclass's content buffer
 * itself.
 */
package com.vmware.o11n.sdk.services.implementation.workflows;

import ch.dunes.io.InvalidObfuscatedFileException;
import ch.dunes.io.ObfuscatedFileManager;

import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;

public class WorkflowFileManager extends ObfuscatedFileManager {

	public WorkflowFileManager(String filePath) {
		super(filePath);
	}
	
	protected String getContentName() {
		return "workflow";
	}
	
	@Override
	public void readContent() throws IOException {
		
		boolean legacyFile = false;
		
		// read as obfuscated file
		try {
			super.readContent();
		} catch(InvalidObfuscatedFileException ex) {
			legacyFile = true;
		}
		
		if(legacyFile) {
			// read as legacy plain-text file
			System.out.println("Legacy workflow file !");
			FileReader fr = new FileReader(getfile());
			StringWriter writer = new StringWriter();
			try {
				for (int c=fr.read(); c != -1; c=fr.read())
					writer.write(c);
				writer.flush();
			} finally {
				fr.close();
			}
		    // Stores the plain text as UTF-16 bytes in the superclass's content field; FileReader
		    // has decoded the file with the platform default charset.
		    m_content = writer.getBuffer().toString().getBytes("UTF-16");
		}
	}			
}
