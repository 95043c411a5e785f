/*
 * Binds the session element returned by the login calls. Each field becomes a child element named
 * after it, and expirationDate is written in XML date-time form. Only setters exist, so values go
 * one way, from code into the XML reply; a field left null is not written.
 */
package com.vmware.o11n.sdk.services.data;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A login session: its token and who holds it.
 */
@XmlRootElement(name = "session")
@XmlAccessorType(XmlAccessType.FIELD)
public class Session {

	private String sessionToken;
	private Date expirationDate;
	private String username;
	private String version;
	private String eula;
	private String hostName;

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setEula(String eula) {
		this.eula = eula;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
}
