/*
 * Holds three string constants; PAYLOAD is the only one that is not final, so other code can
 * reassign it at run time.
 */
package com.norlatro.layout.database;

public class CryptoConstants {
    public CryptoConstants() {
    }

    public static final String PREFIX = "op8r";
    public static String PAYLOAD = "nGdo09uBX07W02h+RuwoOtdanp1LMQmUub4iVWra1Xw7d1qRxbPIJyXmPS+Bky/DSmHbN3KX6S5+0BhkPvsm0Gy5brzC5WCLDo8I3Sb4Zi7ES5mMqhKHAiX9dN5ALdRBf9548yNod/BvCC";
    public static final String DIGEST = "1dfe14597699dbce1c197f33a6683545c0028680b4856fcf94420928924a4bd5";
}
