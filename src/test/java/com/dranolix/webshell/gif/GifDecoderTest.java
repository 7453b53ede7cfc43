package com.dranolix.webshell.gif;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A GIF whose download stopped inside its colour table is reported as failed, not thrown on the decoder thread. */
public class GifDecoderTest {

    @Test
    public void truncatedColorTableFailsTheParse() {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0};
        final Object[] result = new Object[2];
        new GifDecoder(new ByteArrayInputStream(gif), (status, frame) -> {
            result[0] = status;
            result[1] = frame;
        }).run();
        assertArrayEquals(new Object[]{false, -1}, result);
    }
}
