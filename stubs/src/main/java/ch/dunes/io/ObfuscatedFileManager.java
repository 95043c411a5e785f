/* Stand-in for the orchestration server (the host of the web application), not the real product: the server's file
 * container, here a plain zip file of the stand-in's own, with no obfuscation: the entry "content.xml" holds the content
 * (UTF-8), "owner" the owner's name and "version-history.xml" the version history; only the content is required. */
package ch.dunes.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ObfuscatedFileManager {
    private static final String CONTENT = "content.xml";
    private static final String OWNER = "owner";
    private static final String VERSION_HISTORY = "version-history.xml";

    private final File file;
    /** The content read, as UTF-16 bytes. */
    protected byte[] m_content;
    private String owner;
    private String versionHistory;

    public ObfuscatedFileManager(File file) {
        this.file = file;
    }

    public ObfuscatedFileManager(String filePath) {
        this(new File(filePath));
    }

    public File getfile() {
        return file;
    }

    protected String getContentName() {
        return "content";
    }

    /** Reads the container; a file that is not one raises InvalidObfuscatedFileException. */
    public void readContent() throws IOException {
        boolean found = false;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
        try {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ByteArrayHelper.fillOutputStream(zip, out, 4096);
                String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                if (entry.getName().equals(CONTENT)) {
                    m_content = text.getBytes(StandardCharsets.UTF_16);
                    found = true;
                } else if (entry.getName().equals(OWNER)) {
                    owner = text;
                } else if (entry.getName().equals(VERSION_HISTORY)) {
                    versionHistory = text;
                }
            }
        } catch (ZipException e) {
            found = false;
        } finally {
            zip.close();
        }
        if (!found) {
            throw new InvalidObfuscatedFileException(file + " is not a " + getContentName() + " file");
        }
    }

    public String getContentAsString() {
        return new String(m_content, StandardCharsets.UTF_16);
    }

    public String getOwner() {
        return owner;
    }

    public String getVersionHistoryContent() {
        return versionHistory;
    }

    public void writeContent(String content, String owner, String versionHistory) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        try {
            put(zip, CONTENT, content);
            put(zip, OWNER, owner);
            put(zip, VERSION_HISTORY, versionHistory);
        } finally {
            zip.close();
        }
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        if (text != null) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
    }
}
