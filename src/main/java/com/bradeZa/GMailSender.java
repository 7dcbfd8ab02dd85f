/*
 * Sends plain-text mail over SMTP with login and STARTTLS, as the account given at construction.
 * The constructor builds one mail session from the properties below and registers this object as
 * its authenticator. Whenever the server asks for a login, the session calls
 * getPasswordAuthentication for the stored user and password. sendMail builds each message on that
 * shared session.
 */
package com.bradeZa;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends a plain text mail over SMTP, logging in with the given account. The server is the
 * setting gmail.smtp.host / gmail.smtp.port (system properties), by default Gmail's.
 */
public class GMailSender extends jakarta.mail.Authenticator {
	private final String user;
	private final String password;
	private final Session session;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", System.getProperty("gmail.smtp.host", "smtp.gmail.com"));
		props.setProperty("mail.smtp.port", System.getProperty("gmail.smtp.port", "587"));
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.starttls.enable", "true");
		// Both limits are in milliseconds, so a server that does not answer fails the send after
		// about ten seconds instead of hanging.
		props.setProperty("mail.smtp.connectiontimeout", "10000");
		props.setProperty("mail.smtp.timeout", "10000");
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/** recipients: one address or several joined by commas. */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setSender(new InternetAddress(sender));
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject);
		message.setText(body);
		// InternetAddress.parse splits the comma-joined list, so two comma-separated addresses
		// become two TO recipients; a malformed list throws before anything is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		Transport.send(message);
	}
}
