// Stand-in for ownCloud library's ReadRemoteFolderOperation: WebDAV PROPFIND (Depth: 1), the multistatus reply
// turned into RemoteFile entries (getData).
package com.owncloud.android.lib.resources.files;

import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReadRemoteFolderOperation extends RemoteOperation {
    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:prop><d:resourcetype/><d:getcontentlength/>"
            + "<d:getcontenttype/><d:getlastmodified/></d:prop></d:propfind>";

    private final String remotePath;

    public ReadRemoteFolderOperation(String remotePath) {
        this.remotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RequestBody body = RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), PROPFIND_BODY);
        Request.Builder request = new Request.Builder().url(client.getWebdavUrl(remotePath))
                .header("Depth", "1").method("PROPFIND", body);
        try (Response response = perform(client, request)) {
            int status = response.code();
            if (status != 207) return new RemoteOperationResult(RemoteOperationResult.codeOf(status), status, remotePath);
            RemoteOperationResult result = new RemoteOperationResult(ResultCode.OK, status, remotePath);
            try (InputStream in = response.body().byteStream()) {
                result.setData(parse(in));
            }
            return result;
        } catch (Exception e) {
            return new RemoteOperationResult(e, remotePath);
        }
    }

    private static ArrayList<Object> parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList responses = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(DAV, "response");
        ArrayList<Object> files = new ArrayList<>();
        for (int i = 0; i < responses.getLength(); i++) {
            Element r = (Element) responses.item(i);
            String href = Uri.decode(text(r, "href"));
            int root = href.indexOf(OwnCloudClient.WEBDAV_PATH);
            String path = root >= 0 ? href.substring(root + OwnCloudClient.WEBDAV_PATH.length()) : href;
            String length = text(r, "getcontentlength");
            boolean folder = r.getElementsByTagNameNS(DAV, "collection").getLength() > 0;
            // Keeps only path, size, type and folder flag; getlastmodified is requested but
            // dropped, while the library's listing also fills the modification time, ETag and
            // other properties of each entry.
            files.add(new RemoteFile(path.isEmpty() ? "/" : path,
                    length.isEmpty() ? 0 : Long.parseLong(length), text(r, "getcontenttype"), folder));
        }
        return files;
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
