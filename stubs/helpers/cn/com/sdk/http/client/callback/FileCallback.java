// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
package cn.com.sdk.http.client.callback;

import cn.com.base.net.HttpResponse;
import cn.com.sdk.net.client.callback.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Desc: 把响应体保存到 dir/fileName 的下载回调
 */
public abstract class FileCallback extends ResponseCallback<File> {
    private String dir;
    private String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public File parseNetworkResponse(HttpResponse response, int id) throws IOException {
        File file = new File(dir, fileName);
        InputStream in = response.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
