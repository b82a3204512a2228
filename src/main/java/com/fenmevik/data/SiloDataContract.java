package com.fenmevik.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.util.Slog;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Names, URIs and column keys of the silo data provider, plus a helper that rebuilds a Bitmap from
 * the raw file the provider serves.
 */
public class SiloDataContract {

    private static final String TAG = SiloDataContract.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static final String AUTHORITY = "com.fenmevik.data.silodata";

    // A content:// style uri to the authority for the devices silo data.
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    // Silos
    public static class Silos {

        // The table name.
        public static final String TABLE_NAME = "silos";

        // A content:// style uri to the "silos" table
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        // The following are columns for the Silos table.

        public static class Columns {
            public static final String _ID = "_id";

            // Silo activity names
            public static final String ACTIVITY_NAME = "activity_name";

            // Silo labels
            public static final String LABEL = "label";

            // Is this silo available for use or not?
            public static final String AVAILABLE = "available";

            // Has this silo been configured or not?
            public static final String CONFIGURED = "configured";

            // Are local files updating or not
            public static final String UPDATING = "updating";

            // Thumbnail and Icon status
            public static final String UPDATING_STATUS = "updating_status";

            // Silo InputSources
            public static final String TYPE = "type";
            public static final String INPUT_SOURCE_ID = "input_source_id";
            public static final String NAME = "name";
            public static final String SUBCOMPONENT = "subcomponent";
            public static final String FILTER = "filter";

            // Custom silo name.
            public static final String CUSTOM_NAME = "custom_name";
        }

        // The following are the suffixes to add to bitmap content:// uris.
        public static final String CONTENT_URI_THUMBNAIL_SUFFIX = "thumbnail";
        public static final String CONTENT_URI_ICON_SUFFIX = "icon";

        /**
         * Helper method to get the bitmap from a Content Provider using the file descriptor.
         *
         * @param descriptor the file descriptor.
         * @return the bitmap.
         */
        public static Bitmap getBitmapFromParcelableFileDescriptor(ParcelFileDescriptor descriptor) {
            Bitmap bitmap = null;
            if (null == descriptor) {
                Slog.w(TAG, "Null descriptor, getBitmapFromParcelableFileDescriptor() returning "
                        + "null.");
            } else {
                FileInputStream inputStream = null;
                try {
                    FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                    // Size of the file fd is pointing to.
                    int fileSize = MemoryFile.getSize(fileDescriptor);
                    inputStream = new FileInputStream(fileDescriptor);
                    // First, create a byte buffer that will be used as the source for bitmap
                    // creation.
                    ByteBuffer headerByteBuffer = ByteBuffer.allocate(12);

                    // Construct bitmap data byte array.
                    ByteBuffer bitmapByteBuffer = ByteBuffer.allocate(Math.max(0, fileSize
                            - headerByteBuffer.capacity()));

                    // Read the entire file.
                    byte[] buff = new byte[4096];
                    int bytesReadPerCycle;
                    int totalBytesRead = 0;
                    int totalHeaderBytesRead = 0;
                    int numberOfBytesToWriteIntoHeader;
                    // Each chunk is split: bytes still owed to the header go there first, and the
                    // rest go to the pixel buffer. With a 4096-byte first read, 12 bytes fill the
                    // header and 4084 go to pixels. With a 5-byte first read, the header takes all
                    // 5 and is completed by the next read.
                    while ((bytesReadPerCycle = inputStream.read(buff)) != -1) {
                        numberOfBytesToWriteIntoHeader = 0;
                        if (totalHeaderBytesRead != headerByteBuffer.capacity()) {
                            numberOfBytesToWriteIntoHeader =
                                    Math.min(headerByteBuffer.capacity() - totalHeaderBytesRead,
                                            bytesReadPerCycle);
                            headerByteBuffer
                                    .put(buff, 0, numberOfBytesToWriteIntoHeader);
                            totalHeaderBytesRead += numberOfBytesToWriteIntoHeader;
                        }
                        bitmapByteBuffer.put(buff, numberOfBytesToWriteIntoHeader,
                                bytesReadPerCycle - numberOfBytesToWriteIntoHeader);
                        totalBytesRead += bytesReadPerCycle;
                    }
                    if (totalHeaderBytesRead != headerByteBuffer.capacity()) {
                        Slog.e(TAG, "Insufficient header bytes read, (expected 12),"
                                + " getBitmapFromParcelableFileDescriptor() returning null.");
                    } else {
                        // Reset position to use buffer for Bitmap creation.
                        headerByteBuffer.rewind();
                        int imageWidth = headerByteBuffer.getInt();
                        int imageHeight = headerByteBuffer.getInt();
                        // The third int is taken as an index into Bitmap.Config.values().
                        Bitmap.Config bitmapConfig = Bitmap.Config.values()[headerByteBuffer.getInt()];

                        bitmapByteBuffer.rewind();

                        // Any config other than RGB_565 is sized at 4 bytes per pixel.
                        int bytesPerPixel;
                        if (bitmapConfig==Bitmap.Config.ARGB_8888) {
                            bytesPerPixel = 4;
                        } else if (bitmapConfig==Bitmap.Config.RGB_565) {
                            bytesPerPixel = 2;
                        } else {
                            bytesPerPixel = 4;
                        }

                        if (imageWidth <= 0 || imageHeight <= 0) {
                            Slog.e(TAG, "Width: " + imageWidth + ", Height: " + imageHeight + "\ngetBitmapFromParcelableFileDescriptor() returning null.");
                        } else {
                            // Compares against the declared file size, not the bytes actually
                            // read. A 100x50 ARGB_8888 image needs 100*50*4 = 20000 bytes, so the
                            // file must be at least 20012 bytes.
                            if (fileSize - headerByteBuffer.capacity() <
                                    imageWidth * imageHeight * bytesPerPixel) {
                                Slog.e(TAG, "Cannot build the Bitmap, not enough data is available (required: " +
                                    (imageWidth * imageHeight * bytesPerPixel) + ", available: " +
                                    (fileSize - headerByteBuffer.capacity()) + "), getBitmapFromParcelableFileDescriptor() eturning null.");
                            } else {
                                bitmap = Bitmap.createBitmap(imageWidth, imageHeight, bitmapConfig);
                                // The limit makes the copy take exactly width*height*bytesPerPixel
                                // bytes, so any trailing bytes in the file are ignored.
                                bitmapByteBuffer.limit(imageWidth * imageHeight * bytesPerPixel);
                                bitmap.copyPixelsFromBuffer(bitmapByteBuffer);
                            }
                        }
                    }
                } catch (IOException e) {
                    Slog.e(TAG, "Problem while retrieving the thumbnail bitmap from file descriptor", e);
                } finally {
                    try {
                        descriptor.close();
                    } catch (IOException e) { /* Already trying to close file descriptor. */ }

                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) { /* Already trying to close inputStream. */ }
                    }
                }
            }
            return bitmap;
        }
    }

    /**
     * Keys RED, YELLOW, GREEN and BLUE. The enum also carries the table name, URI and columns of
     * the table that maps each key to a silo.
     */
    public enum ProgrammableSiloKeys {
        RED,
        YELLOW,
        GREEN,
        BLUE;

        // The table name.
        public static final String TABLE_NAME = "programmable_silo_keys";

        // A content:// style uri to the "programmable_silo_keys" table
        public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        // The following are columns for the programmable silo keys table.

        public static class Columns {
            public static final String _ID = "_id";

            // Silo key
            public static final String SILO_KEY = "silo_key";

            // Silo name
            public static final String SILO_NAME = "silo_name";

            // Default Silo name
            public static final String DEFAULT_SILO_NAME = "default_silo_name";
        }
    }
}
