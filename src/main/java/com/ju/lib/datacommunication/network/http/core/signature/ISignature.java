/*
 * A single operation maps an input string to a result string, or throws SignatureException.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

public interface ISignature {

    String verifySigner(String signature) throws SignatureException;

}
