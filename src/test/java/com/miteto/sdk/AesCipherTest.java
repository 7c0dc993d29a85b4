/*
 * Robolectric round-trip test: text encrypted by AesCipher must differ from the input and decrypt
 * back to it, and input that was never encrypted must decrypt to null.
 */
package com.miteto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesCipherTest {
    @Test
    public void encryptThenDecryptReturnsText() {
        // The static context and app key are set before any AesCipher call, and the round trip is
        // checked only with those values in place.
        AppConfig.mContext = RuntimeEnvironment.getApplication();
        Bootstrap.appKey = "app-1";
        String sealed = AesCipher.encrypt("{\"id\":\"测试\"}");
        assertNotEquals("{\"id\":\"测试\"}", sealed);
        assertEquals("{\"id\":\"测试\"}", AesCipher.decrypt(sealed));
        // 不是密文时返回 null
        assertNull(AesCipher.decrypt("not-sealed"));
    }
}
