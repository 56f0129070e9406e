package com.milevo.appguard;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ProfilingSource {
	/**
	 * Fetches baseUrl/fileName into targetDir/fileName. Returns 0 on success, 1 on any non-200
	 * response, and 2 on any exception, such as a malformed URL or an unwritable target path.
	 */
	private int downloadFile(String baseUrl, String fileName, String targetDir) {
	    HttpURLConnection urlConnection = null;
	    InputStream input = null;
	    OutputStream output = null;
	    try {
	        URL url = new URL( baseUrl + "/" + fileName);
	        urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.connect();

	            // expect HTTP 200 OK, so we don't mistakenly save error report
	            // instead of the file
	            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                return 1;
	            }

	            // download the file
	            input = urlConnection.getInputStream();
	            output = new FileOutputStream( targetDir + "/" + fileName);

	            byte data[] = new byte[4096];
	            int count;
	            // Copies in 4096-byte chunks until read returns -1 at end of stream.
	            while ((count = input.read(data)) != -1) {
	                    output.write(data, 0, count);
	            }
	    } catch (Exception e) {
	        return 2;
	    } finally {
	        // Output closes before input. disconnect also runs when closing fails.
	        try {
	            if (output != null)
	                output.close();
	            if (input != null)
	                input.close();
	        } catch (IOException ignored) {
	            if (urlConnection != null)
	                urlConnection.disconnect();
	        }

	        if (urlConnection != null)
	            urlConnection.disconnect();
	    }
		return 0;
	  }	
protected int loader(String baseUrl, String fileName, String targetDir) {
	return downloadFile(baseUrl, fileName, targetDir);
}

}
