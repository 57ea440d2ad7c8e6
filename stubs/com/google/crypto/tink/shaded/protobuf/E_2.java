// Stand-in for Tink's engine factory wrapper (EngineWrapper).
package com.google.crypto.tink.shaded.protobuf;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface E_2 {
    Object a(String algorithm, Provider provider) throws GeneralSecurityException;
}
