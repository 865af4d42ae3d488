package com.teltedor.zqbang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void decryptsWhatDesCbcWithTheSameKeyAndIvEncrypted() throws Exception {
        String json = "{\"taskList\":[{\"taskName\":\"水电改造\",\"type\":\"type_hard\"}]}";
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_DES".getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec("YOUR_DES".getBytes(StandardCharsets.UTF_8)));
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));

        assertEquals(json, CryptoUtil.decrypt(data, "YOUR_DES_KEY", "YOUR_DES_IV"));
        assertNull(CryptoUtil.decrypt(data, "OTHERKEY", "YOUR_DES_IV"));
    }
}
