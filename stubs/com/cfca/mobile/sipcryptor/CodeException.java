// Stand-in for the CFCA SIP cryptor (com.cfca.mobile.sipcryptor): its checked error.
package com.cfca.mobile.sipcryptor;

public class CodeException extends Exception {
}
