package com.ixtetec.utils;

import android.util.Base64;

import timber.log.Timber;

public class GetEncryptionDecryption {

    public String getEncryptedCode(String code){
        // Bytes are taken in the platform default charset; Base64.DEFAULT inserts line breaks,
        // which getDecryptedCode decodes back.
        return Base64.encodeToString(code.getBytes(), Base64.DEFAULT);

    }
    public String getDecryptedCode(String code) {
        String stringFromBase = "";
        try {
            stringFromBase = new String(Base64.decode(code, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            // The scanned value is not valid Base64: log it and return an empty string
            Timber.e(e, "wrong qr code %s", code);
        }


        return stringFromBase;


    }
}
