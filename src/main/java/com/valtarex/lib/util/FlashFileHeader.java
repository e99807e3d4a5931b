/*
 * Parses the fixed-layout header of a flash file from a stream and keeps the parsed fields for its
 * getters. The constructor reads up to 1024 header bytes, takes the version, country, language and
 * a date-time from fixed offsets, and then reads a big-endian data offset and length. It pulls
 * that data block from the header bytes plus the rest of the stream. It scans the block as
 * type-length records for an OEM code and a product family code. Both codes must be found, and the
 * one-character file type in the header must match one of two sets of codes; otherwise
 * StreamCorruptedException is thrown.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.StreamCorruptedException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlashFileHeader {

    // Flash file header definitions
    private final int versionOffset = 0x78;
    private final int versionLength = 0x20;          // 32 characters

    /**
     * Date and time are ten-character fields that are trimmed and joined with a space before
     * parsing.
     */
    private final int dateOffset = 0x06;
    private final int dateLength = 0x0a;             // 10 characters
    private final int timeOffset = 0x10;
    private final int timeLength = 0x0a;             // 10 characters

    private final int fileTypeOffset = 0x38;
    private final int fileTypeLength = 0x1;          // 1 character

    /**
     * Big-endian 32-bit offset and length of the data block, with the offset counted from the
     * start of the stream.
     */
    private final int dataOffsetFieldOffset = 0x98;
    private final int dataOffsetFieldLength = 0x4;   // 4 bytes
    private final int dataLengthFieldOffset = 0x9C;
    private final int dataLengthFieldLength = 0x4;   // 4 bytes
    /**
     * Largest span readBytes will copy (160 bytes); a larger request is treated as corruption.
     */
    private final int maxBlockLength = 0xA0;

    private final int countryOffset = 0x3B;
    private final int countryLength = 0x2;           // 2 characters
    private final int languageOffset = 0x3D;
    private final int languageLength = 0x3;           // 3 characters
    private final int flagLength = 0x1;
    private final int oemCodeLength = 0x2;
    private final int familyCodeLength = 0x3;
    private final int checksumLength = 0x4;

    private final int reservedZero = 0x0;
    private final String placeholderA = "";
    private final String placeholderB = "";
    private final String placeholderC = "";
    private final String placeholderD = "";
    private final String placeholderE = "";
    private final String placeholderF = "";

    /**
     * Record types whose value is a fixed two bytes; every other type carries its own size.
     */
    private final int oemCodeType = 0x01;
    private final int productFamilyCodeType = 0x02;
    private static final String[] headerTags = {
        decode(toChars(""))
    };
    private static final String[] footerTags = {
        decode(toChars(""))
    };

    // Flash file header values
    //=========================
    private String version;
    private String country;
    private String language;
    private Date createDateTime;
    /**
     * -1 means the code has not yet been found in the data block; the constructor throws unless
     * both are set.
     */
    private int productFamilyCode = -1;
    private int productOEMCode = -1;
    private int unusedCode = -1;
    /**
     * Holds the 1024 header bytes while the header is parsed, and is then replaced by the data
     * block.
     */
    private byte[] buffer;
    private boolean digitalSignatureOK = false;
    private String digitalSignatureMsg = "";

    /**
     * After a successful construction this is 1 or 2, depending on the header's file type
     * character.
     */
    private int flashFileType;
    private int dataOffset;
    private int dataLength;

    // Miscellaneous string messages
    //------------------------------
    private final static String[] messages = {
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars(""))
    };

    public FlashFileHeader(InputStream is)
        throws IOException
    {
        int flag = ThreadContinuous.controlFlag;
        int cursorIndex = 0;
        Trace.logInfo(messages[26], messages[10]);

        // Get size of InputStream by calling the Stream's available() method
        int streamSize = is.available();
        // available() is only an estimate, and its value is used here for logging only.
        Trace.logInfo(messages[31], messages[39] + streamSize);

        // Get values from the input stream

        // Read only the first 1024 bytes.
        buffer = new byte[1024];
        // readNBytes blocks until 1024 bytes arrive or the stream ends; on a shorter stream the
        // tail of buffer stays zero, and bytesRead counts only the real bytes.
        int bytesRead = is.readNBytes(buffer, 0, buffer.length);

        // Read the firmware version
        //---------------------------
        version = decodeString(readBytes(versionOffset, versionLength, buffer));
        Trace.logInfo(messages[34], messages[21] + version);

        // Read the Country
        //------------------
        country = decodeString(readBytes(countryOffset, countryLength, buffer));
        Trace.logInfo(messages[15], messages[45] + country);

        // Read the Language
        //------------------
        language = decodeString(readBytes(languageOffset, languageLength, buffer));
        Trace.logInfo(messages[27], messages[43] + language);

        // Read Firmware Date and Time
        //----------------------------
        String dateStr = readString(buffer, dateOffset, dateLength);
        String timeStr = readString(buffer, timeOffset, timeLength);
        String dateTime = dateStr.trim() + " " + timeStr.trim();
        // parse with a ParsePosition returns null instead of throwing when the text does not
        // match, so createDateTime can be null.
        createDateTime = (new SimpleDateFormat(messages[41])).parse(dateTime, new ParsePosition(0));
        Trace.logInfo(messages[5], messages[17]);

        // Read data offset field
        //-----------------------
        dataOffset = readInt(readBytes(dataOffsetFieldOffset, dataOffsetFieldLength, buffer));
        Trace.logInfo(messages[12], messages[35] + dataOffset);
        // Read data length field
        //-----------------------
        dataLength = readInt(readBytes(dataLengthFieldOffset, dataLengthFieldLength, buffer));
        Trace.logInfo(messages[11], messages[6] + dataLength);

        // Read the data block
        //--------------------
        if ((dataOffset < 0) || (dataLength < 0))
        {
            // A first byte with its high bit set makes readInt negative (80 00 00 00 gives
            // Integer.MIN_VALUE), and that case is rejected here.
            throw new StreamCorruptedException();
        }
        byte[] dataBuffer;
        try
        {
            // The data block may begin within the header bytes already read
            InputStream data = new SequenceInputStream(new ByteArrayInputStream(buffer, 0, bytesRead), is);
            // skipNBytes throws EOFException if the stream ends before dataOffset bytes have been
            // skipped.
            data.skipNBytes(dataOffset);
            // readNBytes returns fewer than dataLength bytes when the stream ends early; the
            // length check below catches that.
            dataBuffer = data.readNBytes(dataLength);
            bytesRead = dataBuffer.length;
            Trace.logInfo(messages[18], messages[28] + bytesRead);
        }
        catch (Exception ex)
        {
            Trace.logInfo(messages[23], messages[48]);
            throw ex;
        }
        if (dataBuffer.length < dataLength)
        {
            throw new StreamCorruptedException();
        }

        // Read values from buffer
        //========================
        dataOffset = 0;

        // The header bytes are kept for the file type lookup after buffer is switched to the data
        // block.
        byte[] headerBuffer = buffer;
        buffer = dataBuffer;

        int fieldSize;

        do
        {
            // Have we exceeded the size of the field?
            //----------------------------------------
            if (cursorIndex + 4 < dataLength)
            {
                Trace.logInfo(messages[14], messages[22] + cursorIndex);
            }
            else
            {
                // Fewer than five bytes remain after cursorIndex, so there is no room for another
                // record's 4-byte prefix plus data.
                break;
            }

            // The type codes in the flash file header are defined as
            // 0x01 = OEM code,
            // 0x02 = Product family code.
            //---------------------------------------------------------
            int fieldType = ((dataBuffer[cursorIndex] & 0xff) << 8)
                            + (dataBuffer[cursorIndex + 1] & 0xff);
            // fieldType is the big-endian 16-bit value of the record's first two bytes.
            Trace.logInfo(messages[40], messages[13] + fieldType);
            fieldSize = 2;      // fixed size for the OEM and product family code fields
            if ((fieldType != oemCodeType) && (fieldType != productFamilyCodeType))
            {
                // For other types, bytes 2-3 give the size as a big-endian 16-bit value, so those
                // records are skipped whole; types 1 and 2 ignore these bytes and keep their value
                // at bytes 4-5.
                fieldSize = ((dataBuffer[cursorIndex + 2] & 0xff) << 8) + (dataBuffer[cursorIndex + 3] & 0xff);
            }
            Trace.logInfo(messages[29], messages[36] + fieldSize);

            // Stops when the record would run past the block, and the long cast keeps the sum from
            // wrapping. For example, with dataLength 10 and a type 3 record of size 8 at cursor 0,
            // 0+4+8 = 12 > 10, so the scan ends.
            if ((long) cursorIndex + 4 + fieldSize > dataLength)
            {
                break;
            }

            if (fieldType == oemCodeType) // then read the OEM code
            {
                // Big-endian 16-bit value at bytes 4-5 of the record; a later OEM record
                // overwrites an earlier one.
                productOEMCode = ((dataBuffer[cursorIndex + 4] & 0xff) << 8)
                                 + (dataBuffer[cursorIndex + 5] & 0xff);
                Trace.logInfo(messages[9], messages[20] + productOEMCode);
                if (flag != 0)
                {
                    Trace.controlCounter++;
                }
            }

            if (fieldType == productFamilyCodeType) // then read the Product Family code
            {
                productFamilyCode = ((dataBuffer[cursorIndex + 4] & 0xff) << 8)
                                    + (dataBuffer[cursorIndex + 5] & 0xff);
                Trace.logInfo(messages[24], messages[32] + productFamilyCode);
                Trace.logInfo(messages[37], messages[19]);
            }

            // Skip the other fields until the next type field
            //------------------------------------------------
            cursorIndex = cursorIndex + 4 + fieldSize;

            // The cursor has moved past the 4 prefix bytes plus fieldSize, so an OEM record at 0
            // leaves it at 6.
            Trace.logInfo(messages[38], messages[30] + cursorIndex + messages[16] + cursorIndex);
        }
        while (flag == 0);

        // Fail unless both the OEM and the product family code were found
        //-----------------------------------------------------------------
        if ((productOEMCode != -1) && (productFamilyCode != -1))
        {
            // Use the file type code.
            String flashFileTypeStr = decodeString(readBytes(fileTypeOffset, fileTypeLength, headerBuffer));
            // Written to standard output, while the other messages go through Trace.
            System.out.println(messages[33] + flashFileTypeStr);
            if (flashFileTypeStr.equalsIgnoreCase("") || flashFileTypeStr.equalsIgnoreCase("")
                || flashFileTypeStr.equalsIgnoreCase(""))
            {
                // A case-insensitive match against any of these three codes makes the file type 2.
                flashFileType = 2;
            }
            if ((flashFileType != 2) || (flag != 0))
            {
                if (flashFileTypeStr.equalsIgnoreCase("") || flashFileTypeStr.equalsIgnoreCase("")
                    || flashFileTypeStr.equalsIgnoreCase(""))
                {
                    // A case-insensitive match against any of these three codes makes the file
                    // type 1.
                    flashFileType = 1;
                }
                if ((flashFileType != 1) || (flag != 0))
                {
                    Trace.logInfo(messages[42], messages[47]);
                    // A file type that matches neither set is treated as a corrupt stream.
                    throw new StreamCorruptedException();
                }
            } // end flash file type
        }
        else
        {
            // Reached when either code is still -1, for example when the block holds only an OEM
            // record.
            Trace.logInfo(messages[7], messages[46] + productOEMCode
                          + messages[25] + productFamilyCode);
            throw new StreamCorruptedException();
        } // end if identified
        Trace.logInfo(messages[8], messages[44] + flashFileType);
    }

    //==================
    // Accessor methods
    //==================

    public String getVersion()
        throws IOException
    {
        return version;
    }

    public String getCountry()
        throws IOException
    {
        return country;
    }

    public String getLanguage()
        throws IOException
    {
        return language;
    }

    public Date getCreateDateTime()
        throws IOException
    {
        return createDateTime;
    }

    /**
     * A missing code makes the constructor throw, so any instance that was built holds both codes
     * found in the data block.
     */
    public int getProductFamilyCode()
        throws IOException
    {
        return productFamilyCode;
    }

    public int getProductOEMCode()
        throws IOException
    {
        return productOEMCode;
    }

    public int getFlashFileType()
        throws IOException
    {
        return flashFileType;
    }

    public boolean isDigitalSignatureOK()
        throws IOException
    {
        return digitalSignatureOK;
    }

    public String getDigitalSignatureMsg()
        throws IOException
    {
        return digitalSignatureMsg;
    }

    // Private methods
    //================

    private String readString(byte[] buffer, int offset, int lengthLimit)
        throws IOException
    {
        // Takes up to lengthLimit bytes from offset and stops at the first zero byte, so "ab"
        // followed by a zero byte with a limit of 10 yields two bytes. These are decoded with the
        // charset named by messages[52].
        int flag = ThreadContinuous.controlFlag;
        int i = 0;
        while (i < lengthLimit && buffer[offset + i] != '\000')
        {
            i++;
            if (flag != 0) break;
        }

        Trace.logInfo(messages[51], messages[50] + new String(buffer, offset, i));
        return new String(buffer, offset, i, messages[52]);
    }

    // method to read arbitrary length of bytes from buffer
    //-----------------------------------------------------
    private byte[] readBytes(int offset, int limit, byte[] buffer)
        throws IOException
    {
        // Copies exactly limit bytes starting at offset; System.arraycopy throws
        // IndexOutOfBoundsException if that range runs past the buffer.
        Trace.logInfo(messages[4], messages[2] + limit + messages[3] + offset);
        if (limit > maxBlockLength)
        {
            Trace.logInfo(messages[0], messages[1]);
            throw new StreamCorruptedException();
        }

        byte[] bytes = new byte[limit];
        System.arraycopy(buffer, offset, bytes, 0, limit);

        return bytes;
    }


    private String decodeString(byte[] bytes)
        throws IOException
    {
        // Decodes with the charset named by messages[49] and trims, so spaces and zero bytes used
        // as padding in fixed-width fields are dropped.
        return new String(bytes, messages[49]).trim();
    }


    /**
     * Big-endian: bytes 00 00 01 02 give 258.
     */
    private int readInt(byte[] bytes)
        throws IOException
    {
        // Combines 4 bytes (32 bits) into a single integer.
        return ((bytes[0] & 0xFF) << 24)
                + ((bytes[1] & 0xFF) << 16)
                + ((bytes[2] & 0xFF) << 8)
                + (bytes[3] & 0xFF);
    }

    /**
     * Flips a one-character string with 0x36 and returns longer strings unchanged.
     */
    private static char[] toChars(String s)
    {
        char buf[] = s.toCharArray();
        if (buf.length == 1)
        {
            buf[0] ^= 0x36;
        }
        return(buf);
    }

    /**
     * XORs each character with a key chosen by its position modulo 5; for example, position 6
     * gives 1 and uses 0x54. The result is interned.
     */
    private static String decode(char[] buf)
    {
        int size = buf.length;
        for (int i = 0; i < size; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    buf[i] ^= 0x4e;
                    break;

                case 1:
                    buf[i] ^= 0x54;
                    break;

                case 2:
                    buf[i] ^= 0x4e;
                    break;

                case 3:
                    buf[i] ^= 0x1a;
                    break;

                default:
                    buf[i] ^= 0x36;
                    break;
            }
        }

        return((new String(buf)).intern());
    }
}
