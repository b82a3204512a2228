package tv.quaritix.android.appupdate.download;

import java.util.EventObject;

/**
 * Progress of the update download, posted on the EventBus: the download stage (status), the
 * bytes downloaded of the total, and a line for the user.
 */
public class ProcessEvent extends EventObject {

    private int status;
    private long downLoadedSize;
    private long totalSize;
    private String desc;

    public ProcessEvent(Object source) {
        super(source);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownLoadedSize() {
        return downLoadedSize;
    }

    public void setDownLoadedSize(long downLoadedSize) {
        this.downLoadedSize = downLoadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
