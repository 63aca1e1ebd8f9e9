/*
 * Loads an encrypted licence resource, decrypts it block by block with modular exponentiation, and
 * parses the plaintext into a user name, creation and expiration times, a licence type and a
 * reserved string. fromPackage first tries the new binary format and then the old decimal-text
 * format, and throws NoLicenseFileException only when both return null. Decryption and parsing
 * share one try block, so any failure in either, including reading past the end of the decrypted
 * bytes, becomes IllegalLicenceFileException. The query methods then judge the parsed fields
 * against the current clock.
 */
package com.soldario.license;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Date;

public final class LicenseData {
    private static final String ASCII = "US-ASCII";

    private final long m_creationDate;
    private final long m_expirationDate;

    private final String m_licenceType;
    private final String m_userName;
    private final String m_reserved;

    /**
     * The decrypted layout is one ignored byte, then a string, two longs and two more strings,
     * read in this fixed order; reordering these reads would shift every later field.
     */
    private LicenseData(final byte[] decrypted) {
        final BytesWrapper reader = new BytesWrapper(decrypted);

        // skip the first byte
        reader.skip(1);

        // Each string is a 4-byte big-endian length followed by that many ASCII bytes, and each
        // long is 8 bytes big-endian, as read by BytesWrapper.
        m_userName = reader.readString();
        m_creationDate = reader.readLong();
        m_expirationDate = reader.readLong();
        m_licenceType = reader.readString();
        m_reserved = reader.readString();
    }

    public static LicenseData fromPackage(final Class<?> context, final String LicenseFile, final String OldLicenseFile, final byte[] exponent,
            final byte[] modulus) {
        // read encrypted licence data
        byte[] encrypted = readNewLicense(context, LicenseFile);
        // The old format is consulted only when the new-format resource is absent; an empty
        // new-format resource yields an empty array, not null, and then fails in parsing instead.
        if (encrypted == null) {
            encrypted = readOldLicense(context, OldLicenseFile);
        }

        if (encrypted == null) {
            throw new NoLicenseFileException();
        }

        // decrypt file
        try {
            // Signum 1 makes both byte arrays read as unsigned magnitudes, so a high first bit
            // does not produce a negative value.
            final BigInteger d = new BigInteger(1, exponent);
            final BigInteger m = new BigInteger(1, modulus);

            final ByteArrayOutputStream buffer = new ByteArrayOutputStream(encrypted.length);
            // Block size is the modulus length rounded up to whole bytes; a 1024-bit modulus gives
            // (1024 + 7) / 8 = 128, so 300 input bytes split into blocks of 128, 128 and 44.
            final int block_length = (m.bitLength() + 7) / 8;

            for (int index = 0; index < encrypted.length;) {
                // readed bytes
                final int length = Math.min(encrypted.length - index, block_length);

                // copy encrypted block to its own array
                final byte[] encrypted_data = new byte[length];
                System.arraycopy(encrypted, index, encrypted_data, 0, length);

                // decrypt requested data
                final BigInteger iEncrypted = new BigInteger(1, encrypted_data);
                final BigInteger iDecrypted = iEncrypted.modPow(d, m);
                final byte[] decrypted = iDecrypted.toByteArray();
                // remove first leader zero
                if (decrypted[0] == 0) {
                    buffer.write(decrypted, 1, decrypted.length - 1);
                } else {
                    buffer.write(decrypted, 0, decrypted.length);
                }

                // The index always advances by a full block, which ends the loop after the shorter
                // final block.
                index += block_length;
            }

            // general license data
            return new LicenseData(buffer.toByteArray());
        } catch (final Exception e) {
            throw new IllegalLicenceFileException();
        }
    }

    /**
     * Read data block in new format from resources.
     * 
     * @param context
     *            class used to look up the resource
     * @param filename
     *            license resource location
     * @return null if resource not found
     */
    private static byte[] readNewLicense(final Class<?> context, final String filename) {
        byte[] result = null;

        try {
            // The lookup goes through Class.getResourceAsStream, so a relative name resolves
            // against the given class's package.
            final InputStream stream = context.getResourceAsStream(filename);
            if (stream != null) {
                final ByteArrayOutputStream buffer = new ByteArrayOutputStream(128);

                final byte[] read_buffer = new byte[128];
                // Reading stops when read returns zero or -1, and the chunks are appended in
                // order.
                for (int length = 0; (length = stream.read(read_buffer)) > 0;) {
                    buffer.write(read_buffer, 0, length);
                }

                result = buffer.toByteArray();
                stream.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Read data block in old format from resources.
     * 
     * @param context
     *            class used to look up the resource
     * @param filename
     *            license resource location
     * @return null if resource not found or empty
     */
    private static byte[] readOldLicense(final Class<?> context, final String filename) {
        String encrypted_base64_encoded = null;

        try {
            final InputStream stream = context.getResourceAsStream(filename);
            if (stream != null) {
                final byte[] buffer = new byte[512];
                final ByteArrayOutputStream cache = new ByteArrayOutputStream();

                for (int length = 0; (length = stream.read(buffer)) > 0;) {
                    cache.write(buffer, 0, length);
                }

                // An empty resource leaves the text null, so the method returns null and
                // fromPackage reports no licence file.
                if (cache.size() > 0) {
                    encrypted_base64_encoded = cache.toString(ASCII);
                }

                stream.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // decode content: old format stores the data as a decimal number
        byte[] encrypted = null;
        if (!TextUtils.isEmpty(encrypted_base64_encoded)) {
            // Radix 10 makes any non-digit character throw NumberFormatException, which is not
            // caught here and propagates out of fromPackage.
            final BigInteger i = new BigInteger(encrypted_base64_encoded, 10);
            encrypted = i.toByteArray();
        }

        return encrypted;
    }

    /** creation date */
    public final Date getCreationDate() {
        // The stored longs are used directly as milliseconds since the epoch.
        return new Date(m_creationDate);
    }

    /** expiration date */
    public final Date getExpirationDate() {
        return new Date(m_expirationDate);
    }

    /** licence type */
    public final String getLicenceType() {
        return m_licenceType;
    }

    /** reserved */
    public final String getReserved() {
        return m_reserved;
    }

    /** User name */
    public final String getUserName() {
        return m_userName;
    }

    /** check if data is empty */
    public final boolean isEmpty() {
        // A zero time or a null string counts as empty; readString gives null only when the ASCII
        // charset is unsupported.
        return m_creationDate == 0 || m_expirationDate == 0 || m_userName == null || m_licenceType == null;
    }

    /** check if data is expired */
    public final boolean isExpired() {
        final long now = System.currentTimeMillis();
        // The licence counts as expired both after its expiration time and before its creation
        // time, so a clock set earlier than the creation time also fails.
        return (m_expirationDate < now || now < m_creationDate);
    }

    /** check if data is valid */
    public final boolean isValid() {
        // A creation time later than the expiration time is rejected before the clock is
        // consulted.
        if (m_creationDate > m_expirationDate) {
            return false;
        }

        if (isExpired()) { // isn't good time
            return false;
        }

        if (m_userName == null) { // invalid user name
            return false;
        }

        if (m_licenceType == null) { // invalid licence type
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return m_licenceType + "; " + m_userName + "; " + m_reserved;
    }

    /**
     * Sequential big-endian reader over a byte array; each read advances a shared position, so the
     * order of calls defines the parsed layout.
     */
    static class BytesWrapper {

        private int m_position;

        private final byte[] m_data;

        public BytesWrapper(final byte[] data) {
            this.m_data = data;
        }

        public int readInt() {
            // Masking each byte with 0xff stops sign extension, so a byte of -1 contributes 0xff
            // rather than a full run of set bits.
            final int x = ((this.m_data[this.m_position] & 0xff) << 24) | ((this.m_data[this.m_position + 1] & 0xff) << 16)
                    | ((this.m_data[this.m_position + 2] & 0xff) << 8) | (this.m_data[this.m_position + 3] & 0xff);
            this.m_position += 4;

            return x;
        }

        public long readLong() {
            final long value = ((this.m_data[this.m_position] & 0xffL) << 56) | ((this.m_data[this.m_position + 1] & 0xffL) << 48)
                    | ((this.m_data[this.m_position + 2] & 0xffL) << 40) | ((this.m_data[this.m_position + 3] & 0xffL) << 32)
                    | ((this.m_data[this.m_position + 4] & 0xffL) << 24) | ((this.m_data[this.m_position + 5] & 0xffL) << 16)
                    | ((this.m_data[this.m_position + 6] & 0xffL) << 8) | (this.m_data[this.m_position + 7] & 0xffL);
            this.m_position += 8;

            return value;
        }

        /**
         * The position moves past the 4-byte length even when the string cannot be built, so the
         * following reads stay aligned.
         */
        public String readString() {
            String value = null;
            try {
                // read size
                final int length = readInt();
                // read data
                value = new String(this.m_data, this.m_position, length, ASCII);
                // move cursor
                this.m_position += length;
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return value;
        }

        public void skip(final int length) {
            this.m_position += length;
        }
    }

    /**
     * Thrown when decryption or parsing of an existing licence resource fails.
     */
    public static class IllegalLicenceFileException extends RuntimeException {
        private static final long serialVersionUID = -5579345432879584547L;
    }

    /**
     * Thrown when neither licence resource yields any data.
     */
    public static class NoLicenseFileException extends RuntimeException {
        private static final long serialVersionUID = 2083789498218709160L;
    }
}
