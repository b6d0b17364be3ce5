/*
 * Checked exception for signing failures, with the four usual Exception constructors;
 * SignatureGenerator catches it from HashSigner.sign.
 */
package com.ralvolix.signing;

public class SignatureException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public SignatureException() {
        super();
    }
    public SignatureException(String s) {
        super(s);
    }
    public SignatureException(String message, Throwable cause) {
        super(message, cause);
    }
    public SignatureException(Throwable cause) {
        super(cause);
    }


}
