/*
 * Feeds error responses built with Retrofit's Response.error into ResponseErrorMapper.toException.
 * Bodies that are empty or HTML must still yield an ApiErrorException carrying the status, while a
 * body whose read throws must yield that thrown exception itself.
 */
package com.mellaza.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mellaza.appcontext.StringResIds;
import com.mellaza.exceptions.ApiErrorException;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;
import retrofit2.Response;

/** Error answers whose body is no JSON error, or can't be read, still become the failure. */
public class ResponseErrorMapperTest {

    @Test
    public void anEmptyOrNonJsonErrorBodyKeepsTheStatus() {
        for (String body : new String[] {"", "<html>Bad Gateway</html>"}) {
            ApiErrorException error = (ApiErrorException) ResponseErrorMapper.toException(
                    Response.error(502, ResponseBody.create(MediaType.get("text/html"), body)));
            // The message holds the status and the raw body text, even when the body is empty.
            assertEquals("[statusCode = 502, response = \"" + body + "\"]", error.getMessage());
            assertEquals(StringResIds.defaultError, error.getErrorCode());
        }
    }

    @Test
    public void anErrorBodyThatFailsToReadIsTheFailure() {
        IOException dropped = new IOException("connection reset");
        // Every read throws the same IOException instance, so the body can never be read.
        Source failing = new Source() {
            @Override public long read(Buffer sink, long byteCount) throws IOException { throw dropped; }
            @Override public Timeout timeout() { return Timeout.NONE; }
            @Override public void close() {}
        };
        ResponseBody body = new ResponseBody() {
            @Override public MediaType contentType() { return null; }
            @Override public long contentLength() { return -1; }
            @Override public BufferedSource source() { return Okio.buffer(failing); }
        };
        // assertSame demands the very exception thrown by the read, not a wrapper around it.
        assertSame(dropped, ResponseErrorMapper.toException(Response.error(500, body)));
    }
}
