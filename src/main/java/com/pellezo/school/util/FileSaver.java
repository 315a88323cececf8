/*
 * Copies an input stream into a file through an 8 KB buffer and reports the outcome as a boolean
 * instead of throwing. Any exception while opening, reading or writing goes to
 * Logger.debugThrowable and leaves the result false. Both streams are closed in the finally block
 * whatever happens.
 */
package com.pellezo.school.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Class FileSaver.
 */
public final class FileSaver
{
    /**
     * Copy stream to file.
     * 
     * @param inputStream the input stream
     * @param targetFile the target file
     * @return true, if copy stream to file
     */
    public static final boolean copyStreamToFile(InputStream inputStream, File targetFile)
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean result = false;
        try
        {
            bis = inputStream instanceof BufferedInputStream
                    ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream);
            // FileOutputStream truncates an existing target, and after a failure the partly
            // written file stays on disk.
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] buf = new byte[8192];
            int n;
            while (true)
            {
                n = bis.read(buf);
                if (n != -1)
                {
                    bos.write(buf, 0, n);
                }
                else
                {
                    break;
                }
            }
            // Flushing before setting result means a failure to write the last buffered bytes
            // still returns false.
            bos.flush();
            result = true;
        }
        catch (Exception ex)
        {
            Logger.debugThrowable("SaveToLocal", "save error:" + targetFile.getAbsolutePath(),
                    ex);
        }
        finally
        {
            // The caller's input stream is closed here too, so it cannot be read after this call;
            // close errors are ignored.
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {}
            }
            if (bos != null)
            {
                try
                {
                    bos.close();
                }
                catch (IOException e)
                {}
            }
        }
        return result;
    }
}
