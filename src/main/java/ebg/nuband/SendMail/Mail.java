package ebg.nuband.SendMail;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One e-mail sent over SMTP with JavaMail: recipients, sender, subject, a text body and file
 * attachments. The server comes from the system properties "mail.smtp.host", "mail.smtp.port" and
 * "mail.smtp.ssl.enable" when set (so a run can point it at a local server), else from the
 * defaults below. With a user name the session logs in; the no-arg form takes the account from
 * "mail.smtp.user" / "mail.smtp.password".
 */
public class Mail {

    private String _user;
    private String _pass;
    private String[] _to;
    private String _from;
    private String _fromName;
    private String _subject;
    private String _body;
    /**
     * The property is read once, when the object is built. Setting it later does not change this
     * Mail.
     */
    private String _host = System.getProperty("mail.smtp.host", "smtp.mailer.example");
    private String _port = System.getProperty("mail.smtp.port", "465");
    /**
     * Any value other than "true" (case ignored) turns SSL off.
     */
    private boolean _ssl = Boolean.parseBoolean(System.getProperty("mail.smtp.ssl.enable", "true"));
    private List<MimeBodyPart> _attachments = new ArrayList<>();

    public Mail() {
        // With no "mail.smtp.user" property the user is empty, so send() skips SMTP login.
        this(System.getProperty("mail.smtp.user", ""), System.getProperty("mail.smtp.password", ""));
    }

    public Mail(String user, String pass) {
        _user = user;
        _pass = pass;
    }

    public void set_to(String[] to) {
        _to = to;
    }

    public void set_from(String from) {
        _from = from;
    }

    public void set_fromName(String fromName) {
        _fromName = fromName;
    }

    public void set_subject(String subject) {
        _subject = subject;
    }

    public void set_body(String body) {
        _body = body;
    }

    /**
     * The file is not read here. FileDataSource opens it when the message is sent, so it must
     * still exist then.
     */
    public void addAttachment(String filePath, String fileName) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new FileDataSource(filePath)));
        part.setFileName(fileName);
        _attachments.add(part);
    }

    /**
     * Returns false, sending nothing, when there is no recipient; a refused or failed delivery
     * throws.
     */
    public boolean send() throws Exception {
        if (_to == null || _to.length == 0)
            return false;
        final boolean auth = _user != null && !_user.isEmpty();
        Properties props = new Properties();
        props.put("mail.smtp.host", _host);
        props.put("mail.smtp.port", _port);
        props.put("mail.smtp.auth", String.valueOf(auth));
        props.put("mail.smtp.ssl.enable", String.valueOf(_ssl));
        Session session = Session.getInstance(props, auth ? new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(_user, _pass);
            }
        } : null);

        MimeMessage msg = new MimeMessage(session);
        // The display name may be null; then only the address is shown.
        msg.setFrom(new InternetAddress(_from, _fromName));
        InternetAddress[] addressTo = new InternetAddress[_to.length];
        for (int i = 0; i < _to.length; i++) {
            // Each address is parsed here, so one malformed recipient throws before anything is
            // sent.
            addressTo[i] = new InternetAddress(_to[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(_subject);

        // The text part goes first, so mail clients show it as the body and the parts after it as
        // attachments.
        Multipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(_body);
        multipart.addBodyPart(text);
        for (MimeBodyPart attachment : _attachments) {
            multipart.addBodyPart(attachment);
        }
        msg.setContent(multipart);

        Transport.send(msg);
        return true;
    }
}
