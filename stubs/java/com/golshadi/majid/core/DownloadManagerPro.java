package com.golshadi.majid.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the DownloadManagerPro library (com.golshadi.majid), which no registry serves.
 * A real HTTP download into a folder: addTask registers a file to fetch, startDownload fetches it
 * on a background thread and reports progress, completion or failure to the listener. The file is
 * saved as the task's name plus the extension of the URL's file name (for example
 * "images" + ".zip"). The download is one stream; the chunk count and priority are accepted for
 * the callers' sake but not used.
 */
public class DownloadManagerPro {

    /** Download events. They are called on the download thread, not the UI thread. */
    public interface Listener {
        void onDownloadProcess(long taskId, double percent, long downloadedLength);

        void onDownloadCompleted(long taskId, File file);

        void onDownloadFailed(long taskId, Exception error);
    }

    private static class Task {
        final String url;
        final File file;
        final boolean overwrite;

        Task(String url, File file, boolean overwrite) {
            this.url = url;
            this.file = file;
            this.overwrite = overwrite;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private Listener listener;

    /** The context is accepted for the callers' sake; files go to the folders the tasks name. */
    public DownloadManagerPro(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Removes every task; a download already running finishes on its own. */
    public synchronized void deleteAll() {
        tasks.clear();
    }

    /**
     * Registers a download of url into folder as saveName (plus the URL's extension) and returns
     * the task id. With overwrite false an existing file is kept and counts as downloaded.
     */
    public synchronized int addTask(String saveName, String url, int chunk, String folder,
                                    boolean overwrite, boolean priority) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        String extension = dot >= 0 ? fileName.substring(dot) : "";
        int id = nextId++;
        tasks.put(id, new Task(url, new File(folder, saveName + extension), overwrite));
        return id;
    }

    /** Starts the task's download on a new thread. Throws when the task or its folder is missing. */
    public void startDownload(int taskId) throws IOException {
        final Task task;
        synchronized (this) {
            task = tasks.get(taskId);
        }
        if (task == null) {
            throw new IOException("no download task " + taskId);
        }
        File folder = task.file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        new Thread(() -> run(taskId, task), "download-" + taskId).start();
    }

    private void run(int taskId, Task task) {
        try {
            if (task.overwrite || !task.file.exists()) {
                download(taskId, task);
            }
            if (listener != null) {
                listener.onDownloadCompleted(taskId, task.file);
            }
        } catch (IOException e) {
            task.file.delete();
            if (listener != null) {
                listener.onDownloadFailed(taskId, e);
            }
        }
    }

    private void download(int taskId, Task task) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + task.url);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            File part = new File(task.file.getPath() + ".part");
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null && total > 0) {
                        listener.onDownloadProcess(taskId, done * 100.0 / total, done);
                    }
                }
            }
            if (task.file.exists() && !task.file.delete() || !part.renameTo(task.file)) {
                throw new IOException("cannot save " + task.file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
