package com.ju.video.stat.util;

/**
 * 下载器工具类<br>
 * 提供了简单的测速功能，结果单位为 bit/s。
 * 用法：<br>
 * <pre>
 *  Downloader d = new Downloader();
 *  d.begin();
 *  InputStream is = new URL("url").openStream();
 *  byte[] data = new byte[1024];
 *  int read;
 *  int total = 0;
 *  while ((read = is.read(data)) > -1) {
 *      total += read;
 *  }
 *  d.end(); // 这种情况下可以不调用d.end()，因为calculate会自动调用end。
 *  long[] speed = d.calculate();
 * </pre>
 * @see Tools#getTotalRxBytes()
 * @see Tools#getTotalTxBytes()
 * @see Tools#getRelTime()
 */
public class Downloader
{
    /**
     * All fields are -1 after reset until begin/end record real values.
     */
    private long timeStart, timeEnd;
    private long bytesDownStart, bytesDownEnd;
    private long bytesUpStart, bytesUpEnd;
    private boolean end;
    public Downloader()
    {
        reset();
    }

    public void reset()
    {
        end = true;
        timeStart = timeEnd = -1;
        bytesDownStart = bytesDownEnd = -1;
        bytesUpStart = bytesUpEnd = -1;
    }

    public void begin()
    {
        end = false;
        timeStart = Tools.getRelTime();
        bytesDownStart = Tools.getTotalRxBytes();
        bytesUpStart = Tools.getTotalTxBytes();
    }
    public void end()
    {
        end = true;
        timeEnd = Tools.getRelTime();
        bytesDownEnd = Tools.getTotalRxBytes();
        bytesUpEnd = Tools.getTotalTxBytes();
    }

    public long[] calculate()
    {
        // An unfinished measurement is closed here.
        if (!end) end();
        long span = timeEnd - timeStart;
        // Bytes ×8 to bits, ×1000 for the ms span gives bit/s. Example: 1,000,000 bytes in 2000 ms
        // gives 4,000,000. A span ≤ 0 gives {-1,-1}.
        return span <= 0 ? new long[]{-1,-1} : new long[]{(bytesDownEnd-bytesDownStart)*1000*8/span, (bytesUpEnd-bytesUpStart)*1000*8/span};
    }
}
