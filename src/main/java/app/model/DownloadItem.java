package app.model;

/**
 * One row of the browser's Download table.
 */
public class DownloadItem {

    public String id;
    public String did;
    public String fileUrl;
    public String fileName;
    public String path;
    public String status;

    public DownloadItem(String id, String did, String fileUrl, String fileName, String path, String status) {
        this.id = id;
        this.did = did;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.path = path;
        this.status = status;
    }

    public String getDid() {
        return did;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }
}
