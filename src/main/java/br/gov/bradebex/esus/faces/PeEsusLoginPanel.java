/*
 * Shows a sign-in panel and hands the entered user name and password to whoever listens for its
 * sign-in event. The panel keeps a 2048-bit RSA key pair, taken from its attributes at creation or
 * replaced by updateSecret, and sends only the key's modulus in base 36 to the client under
 * "mkey". When the client reports a sign-in, dispatch decrypts the password with the key held at
 * that moment, so a password sent under an older modulus fails after updateSecret. A failed
 * decryption reaches the listener as a null password.
 */
package br.gov.bradebex.esus.faces;

import br.com.obdelix.framework.shared.crypto.RSA;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.FacesHack;
import com.lantanor.faces.PeWidget;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;

public class PeEsusLoginPanel extends PeWidget<PeEsusLoginPanel.Attributes> {
	
	/**
	 * Bit flag tested against the selector in dispatch.
	 */
	public static final Integer SIGNIN_CLICK = 0x0002;

	public static class Attributes extends PeWidget.Attributes {

		private String user;
		private String password;
		/**
		 * A fresh key pair is made for each Attributes instance; create copies it into the panel
		 * so the modulus sent here matches the key used to decrypt.
		 */
		private final RSA rsa = new RSA(2048, new SecureRandom());

		public Attributes() {
		}

		public void setUser(String value) {
			this.user = value;
		}
		
		public String getUser() {
			return this.user;
		}
		
		public String getPassword() {
			return this.password;
		}

		@Override
		protected void writeData(Map<Object, Object> data) {
			super.writeData(data);

			// Base 36 is the radix decrypt parses the returned ciphertext with.
			data.put("mkey", rsa.getModulus().toString(36));
			if(this.user != null)
				data.put("user", this.user);
		}
	}
	
	public PeEsusLoginPanel() {
		this(null);
	}

	public PeEsusLoginPanel(Attributes attrs) {
		super(attrs);
	}

	private RSA rsa;

	@Override
	protected void create(Attributes attrs) {
		if(attrs == null)
			attrs = new Attributes();
		
		// The panel decrypts with this key until updateSecret replaces it.
		rsa = attrs.rsa;

		FacesHack.response(this).pushNew(getId(), "EsusLoginPanel", attrs);
	}
	
	public void setUser(String value) {
		// Unlike Attributes.setUser, this reaches an already created panel through the response.
		FacesHack.response(this).push(getId(), "user", value);
	}

	public void updateSecret() {
		rsa = new RSA(2048, new SecureRandom());
		FacesHack.response(this).push(getId(), "mkey", rsa.getModulus().toString(36));
	}

	@Override
	protected void dispatch(Integer selector, Map<Object, Object> data) {

		// Only the sign-in bit is handled; other selectors are ignored.
		if((selector & SIGNIN_CLICK) != 0) {

			IPeEventListener listener = getEventListener(SIGNIN_CLICK);

			if(listener != null) {

				PeEventObject event = new PeEventObject(this);
				event.setObject("user", data.get("user"));
				// The user name is passed as received, while a null, empty or undecryptable
				// password becomes null.
				event.setObject("password", decrypt((String)data.get("password")));
				listener.handleEvent(event);
			}
			return;
		}
	}

	private String decrypt(String cryptoValue) {
		
		if(cryptoValue == null || cryptoValue.isEmpty())
			return null;
		
		try {
			
			// Any failure here (bad radix digits, wrong key, bad charset) is swallowed and the
			// method returns null.
			// toByteArray puts a 0x00 sign byte before a first byte of 0x80 or above; it is no
			// part of the text.
			byte[] bytes = rsa.decrypt(new BigInteger(cryptoValue, 36)).toByteArray();
			int sign = bytes[0] == 0 ? 1 : 0;
			String password = new String(bytes, sign, bytes.length - sign, "UTF-8");

			// Everything from the '§' marker onward is discarded
			int mark = password.indexOf('§');
			if(mark != -1)
				password = password.substring(0, mark);
			return password;
		} catch(Exception e) {

			// Crypto error
		}
		return null;
	}
}
