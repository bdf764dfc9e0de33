/*
 * Wraps an HTTP entity so that reading it unpacks gzip data, for use when a response declares gzip
 * encoding.
 */
package alvoVan.max.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Gzip解压器
 *
 */
final class GzipEntity extends HttpEntityWrapper {
	public GzipEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		InputStream wrappedIn = wrappedEntity.getContent();
		return new GZIPInputStream(wrappedIn);
	}

	@Override
	public long getContentLength() {
		// Returns -1, meaning unknown, because the unpacked size differs from the compressed
		// length the server sent.
		return -1;
	}
}
