/*
 * Decodes Base64-style text that uses its own 64-character alphabet: the position of each
 * character in ALPHABET is its 6-bit value, and REVERSE_INDEX maps a character back to that
 * position. decode collects groups of four accepted characters and passes each group to
 * decodeBlock, which writes one to three bytes into a shared output buffer and reports how many it
 * wrote.
 */
package com.taldatix.lib.util;

/**
 * Base64Decoder
 */
public class Base64Decoder {

    // 不同于标准的Base64编码表，此处为自定义编码表
    private static final char[] ALPHABET = "012nopq789+/ABC3456MNOPQRSTUVWXYZabcdefghijktuvwlmDEFGHIJKLrsxyz".toCharArray();

    /**
     * Indexed by character code below 128; the value 127 marks a character outside ALPHABET,
     * because real positions only run from 0 to 63.
     */
    private static final byte[] REVERSE_INDEX = new byte[128]; //反向索引表

    static {
        for (int i = 0; i < REVERSE_INDEX.length; i++) {
            REVERSE_INDEX[i] = (byte) 127;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            REVERSE_INDEX[ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * 解码
     *
     * @param input    输入的4个字符
     * @param buf      存放解码后的字节数组
     * @param startPos 缓冲区起始位置
     */
    private static int decodeBlock(char[] input, byte[] buf, int startPos) {
        // Padding decides the byte count: "xyz=" gives 2 bytes, "xy==" gives 1 and no '=' gives 3;
        // the second check wins whenever input[2] is '='.
        int blockLen = (input[3] == '=') ? 2 : 3;
        blockLen = (input[2] == '=') ? 1 : blockLen;

        // 计算出各自的下标
        byte b0 = REVERSE_INDEX[input[0]];
        byte b1 = REVERSE_INDEX[input[1]];
        byte b2 = REVERSE_INDEX[input[2]];
        byte b3 = REVERSE_INDEX[input[3]];

        switch (blockLen) {
            case 1:
                // Each byte joins bits of two values, e.g. b0 = 63 and b1 = 48 give (252 & 0xfc) |
                // (3 & 0x3) = 0xff; slots holding '=' map to 127 but are never read for their
                // block length.
                buf[startPos] = (byte) (b0 << 2 & 0xfc | (b1 >> 4) & 0x3);
                break;
            case 2:
                buf[startPos] = (byte) (b0 << 2 & 0xfc | (b1 >> 4) & 0x3);
                buf[startPos + 1] = (byte) (b1 << 4 & 0xf0 | (b2 >> 2) & 0xf);
                break;
            case 3:
                buf[startPos++] = (byte) (b0 << 2 & 0xfc | (b1 >> 4) & 0x3);
                buf[startPos++] = (byte) (b1 << 4 & 0xf0 | (b2 >> 2) & 0xf);
                buf[startPos] = (byte) (b2 << 6 & 0xc0 | b3 & 0x3f);
                break;
            default:
                throw new RuntimeException("Internal error");
        }
        return blockLen;//返回该次转换的有效长度
    }

    /**
     * 获取解码后的字节数组
     *
     * @param base64Str 待解码的字符串
     * @return 解码后的字节数组
     */
    public static byte[] decode(String base64Str) {
        char[] in = new char[4];
        // A group of four characters yields at most 3 bytes, so this is an upper bound; e.g. 8
        // characters reserve 9 bytes.
        byte[] out = new byte[base64Str.length() / 4 * 3 + 3];//获取该字符串解码后的字节数组长度上限
        int nextIn = 0; // 待存入的字符数组位置
        int nextOut = 0; // 输出的当前位置，即已解码的字节数

        // 由于字符串可能是换行分隔的，所以需要过滤非字符串区字符
        for (int i = 0; i < base64Str.length(); i++) {
            char next = base64Str.charAt(i);
            // Characters outside the alphabet, such as line breaks, are skipped; the length check
            // keeps codes of 128 and above from indexing past REVERSE_INDEX.
            if ((next == '=') || (next < REVERSE_INDEX.length && REVERSE_INDEX[next] != (byte) 127)) {
                in[nextIn++] = next;//保存有效字符
                // Accepted characters left over after the last full group of four are not decoded.
                if (nextIn == in.length) {//一个基本转换循环完毕，进入转换
                    nextOut += decodeBlock(in, out, nextOut);
                    nextIn = 0;
                }
            }
        }
        //截取有效长度
        if (nextOut == out.length) {
            return out;
        }
        // Copies only the bytes actually written, dropping the spare room reserved above.
        byte[] b = new byte[nextOut];
        System.arraycopy(out, 0, b, 0, nextOut);
        return b;
    }

}
