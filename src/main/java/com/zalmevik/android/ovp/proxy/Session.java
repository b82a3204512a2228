/*
 * Serves the local HLS proxy's playlist and segment requests. Request paths are resolved through
 * the shared UrlMapping to a media item or an HLS segment. The remote m3u8 is fetched through
 * FileManager, a master playlist is followed to its first variant, and the text is rewritten by
 * HLSTransform and cached on the MediaSource together with its segment list. Segment requests are
 * served from a preloaded copy, downloaded directly, or, after a definition switch, mapped by
 * sequence number to the current source. Requesting an item's last segment preloads the next
 * item's index and first segments, so setPlaylist must run before any request.
 */
package com.zalmevik.android.ovp.proxy;

import android.content.Context;

import com.zalmevik.android.ovp.MediaItem;
import com.zalmevik.android.ovp.MediaSource;
import com.zalmevik.android.ovp.Playlist;
import com.zalmevik.android.ovp.download.FileManager;
import com.zalmevik.android.ovp.download.FileSegment;
import com.zalmevik.android.ovp.download.PipedInputStream;
import com.zalmevik.android.ovp.download.PipedOutputStream;
import com.zalmevik.android.ovp.util.Executor;
import com.zalmevik.android.ovp.util.Log;
import com.zalmevik.android.ovp.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.Header;

public class Session {

	private FileManager mFileManager = null;
	private Playlist mPlaylist;
	private Executor mExecutor = new Executor();
	/**
	 * Offset compared against HLSSegment.getOffset() when choosing which segment of the next item
	 * to preload besides its first one.
	 */
	private int mSeekTo = 0;
	/**
	 * Segments downloaded ahead for the next item; doLoadNext replaces this list and getTsContent
	 * searches it, both while holding this object's lock.
	 */
	private List<FileSegment> mPreLoadFileSegments = new ArrayList<FileSegment>();

	public Session(Context context, int seekTo) {
		mFileManager = FileManager.getInstance(context);
		mSeekTo = seekTo;
	}

	/**
	 * Only the first playlist item that is not an ad gets the new definition; any items after it
	 * keep theirs.
	 */
	public void setDefinition(String definition) {
		Log.trace();
		List<MediaItem> items = mPlaylist.toArrayList();
		for (MediaItem item : items) {
			if (item.getPlaySource() != MediaItem.PLAY_SOURCE_AD) {
				item.setCurrentDefinition(definition);
				break;
			}
		}
	}

	public void setPlaylist(Playlist playlist) {
		this.mPlaylist = playlist;
		// Registering the items assigns each one its request URI "/<index>.m3u8", which
		// getM3u8Content relies on to resolve requests.
		UrlMapping.getUrlMapping().mapping(mPlaylist.toArrayList());
	}

	/**
	 * Returns the transformed playlist encoded with the platform default charset. It returns null
	 * when the playlist could not be fetched or was not valid m3u8; in that case the source host
	 * is resolved only so it can be logged.
	 */
	public byte[] getM3u8Content(String requestUri, Header[] headers) throws IOException {
		Log.trace();
		MediaItem item = UrlMapping.getUrlMapping().getMediaItem(requestUri);
		MediaSource source = item.getCurrentSource();
        String content = getTransformContent(source, headers);

        byte[] bytes = null;
        if (content == null) {
            URL url = new URL(source.getUrl());
            String ip = Utils.getInetAddress(url.getHost());

            Log.i("m3u8 is null URL: " + source.getUrl() + " IP: " + ip);
        } else {
            bytes = content.getBytes();
        }

        return bytes;
	}

	private String getTransformContent(MediaSource source, Header[] headers)
			throws IOException {
        

        if (source == null) {
            return null;
        }

        // The source's lock is held for the whole fetch and transform, so concurrent requests for
        // one source wait rather than download it twice.
        synchronized (source) {
            String cached = source.getContent();
            // A VOD source reuses its cached transformed text, while other sources are fetched
            // again on every call so a live playlist stays current.
            if (cached != null && source.isVod()) {
                return cached;
            } else {
                String m3u8Content = getContent(source,headers);
                if(m3u8Content == null){
                    return null;
                }
                Log.i("length:" + m3u8Content.length());
        		Log.i("m3u8Content:" + m3u8Content.toString());

                // Text without the #EXTM3U header, in upper or lower case, is rejected and yields
                // null.
                if (!m3u8Content.startsWith("#EXTM3U")
                        && !m3u8Content.startsWith("#extm3u")) {
                    Log.i("m3u8Content is abnormal. It is not standard m3u8 content.");
                    return null;
                } else if (m3u8Content.contains("#EXT-X-STREAM-INF")) {
                    Log.i("m3u8 file contains #EXT-X-STREAM-INF tag.");
                    String playUrl = null;
                    Scanner in = new Scanner(m3u8Content);
                    while (in.hasNext()) {
                        String line = in.nextLine();
                        if (line == null || line.trim().length() == 0) {
                            continue;
                        } else {
                            line = line.trim();
                            if (line.startsWith("#")) {
                                continue;
                            } else {
                                Log.i("m3u8 file path:" + line);
                                if (line.startsWith("http://")
                                        || line.startsWith("https://")) {
                                    playUrl = line;
                                } else {
                                    if (source != null
                                            && source.getUrl() != null
                                            && source.getUrl().length() > 0) {
                                        int pos = source.getUrl().lastIndexOf("/");
                                        if (line.startsWith("/")) {
                                            playUrl = new URL(new URL(source.getUrl()),
                                                    line).toString();
                                        } else {
                                            playUrl = source.getUrl().substring(0,
                                                    pos + 1) + line;
                                        }
                                    }
                                }
                                Log.i("playUrl:" + playUrl);
                                break;
                            }
                        }
                    }
                    if (playUrl != null) {
                        // The source URL is overwritten with the variant URL, so later fetches of
                        // this source go straight to the media playlist.
                        source.setUrl(playUrl);
                        m3u8Content = getContent(source,headers);
                        if(m3u8Content == null){
                            return null;
                        }
                    }
                }

                List<HLSSegment> segments = new ArrayList<HLSSegment>();
                // HLSTransform fills segments while rewriting the text; both are stored on the
                // source for getTsContent and for the cache check above.
                String transformM3u8Content = HLSTransform.transform(m3u8Content,
                        source, segments);
                Log.i("transform m3u8:" + transformM3u8Content);
                source.setSegments(segments);
                source.setContent(transformM3u8Content);
                return transformM3u8Content;
            }
        }

	}

	/**
	 * Resolves a segment request to a FileSegment whose input stream the handler reads. The
	 * segment comes from a preloaded copy when one matches, otherwise from a download.
	 */
	public FileSegment getTsContent(String requestUri, final Header[] headers) throws IOException {
		FileSegment fileSegment = null;
		HLSSegment segment = UrlMapping.getUrlMapping().getSegment(requestUri);
		final MediaSource source = segment.getMediaSource();

		// Returns null when the playlist has no current item.
		if (mPlaylist.getCurrent() == null) {
			Log.i("getTsContent(), current item is null.");
			return null;
		}
		MediaSource mediaSource = mPlaylist.getCurrent().getCurrentSource();
		// The requested segment belongs to the source now playing, so no definition switch is
		// involved.
		if (mediaSource == source) {
			String orginalPath = segment.getUrl();
			Log.i("to download path:" + orginalPath);
			boolean find = false;
			synchronized (this) {
			for(int i=0;i<mPreLoadFileSegments.size();i++){
				FileSegment seekSegment = mPreLoadFileSegments.get(i);
				if(seekSegment !=null && seekSegment.getUrl().equals(orginalPath)){
					fileSegment = seekSegment;

					// A matching preloaded entry whose data is null ends the search without a
					// match, so the segment is downloaded normally instead.
					if(fileSegment.getData() != null){
						Log.i("seek_to data size:"  + fileSegment.getData().length);
					}else{
						Log.w("seekSegment.getData() is null.");
						break;
					}

					Log.i("seek_to url:" + seekSegment.getUrl());
					find = true;

                    // Each request gets its own segment, and the preloaded bytes are copied into
                    // its fresh pipe on another thread, so this call returns without waiting for
                    // the copy.
                    fileSegment = seekSegment.copy();
                    PipedInputStream input = new PipedInputStream();
                    PipedOutputStream output = new PipedOutputStream();
                    try {
						input.connect(output);
					} catch (IOException e) {
						e.printStackTrace();
					}
                    writeDataAsync(fileSegment, output);
                    fileSegment.setInput(input);
                    fileSegment.setOutput(output);
					break;
				}
			}
			
			}
			// No usable preloaded segment was found, so the segment is fetched with the item's CDN
			// key and play source.
			if(!find){
				fileSegment = mFileManager.getFile(orginalPath,
						segment.getMediaSource().getMediaItem().getCdnKey(), headers,
						segment.getMediaSource().getMediaItem().getPlaySource());
			}
			
		} else {
			// 1,在这里切换切换清晰度，需要找到对应清晰度下的切片
			Log.d("switch definition, SequenceNumbe :"
					+ segment.getSequenceNumber());
			// The current source differs from the segment's source, so the segment with the same
			// sequence number is looked up in the current source.
			HLSSegment switched = mediaSource.getSegment(segment.getSequenceNumber());
			if (switched == null) {
				// The current source lacks that sequence number, possibly because its segment list
				// was never built. Transforming its playlist stores its segments before the second
				// lookup.
				getTransformContent(mediaSource, null);
			}
			switched = mediaSource.getSegment(segment.getSequenceNumber());
			if (switched == null) {
				Log.i("switch definition error, segment is null");
				return null;
			}
			String orginalPath = switched.getUrl();

			Log.i("to download path:" + orginalPath);
			fileSegment = mFileManager.getFile(orginalPath,
					switched.getMediaSource().getMediaItem().getCdnKey(), headers,
					switched.getMediaSource().getMediaItem().getPlaySource());
		}

		// 2,点播的情况需要在下载了最后一个切片之后去预加载下一个节目的索引文件和第一个切片
		// 3,直播不需要预加载下一节目的索引文件和第一个切片
		Log.d("segment.isLast() = " + segment.isLast() + ", source.isVod() = "
				+ source.isVod());
		// The next item is preloaded through mExecutor whatever the source type; doLoadNext itself
		// skips a live next item.
		if (segment.isLast()) {
			mExecutor.asyncExecute(new Runnable() {

				@Override
				public void run() {
					doLoadNext(headers);
				}
			});
		}
		return fileSegment;
	}
	
	/**
	 * Copies the segment's in-memory data into the pipe in 1024-byte chunks on a new thread, so
	 * the reader can consume it while writing continues. An IOException only stops the copy.
	 */
	private void writeDataAsync(final FileSegment segment,
			final PipedOutputStream output) {
		new Thread() {
			public void run() {
				try {
					byte[] data = segment.getData();
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					byte[] buf = new byte[1024];
					int numread;
					while ((numread = bais.read(buf)) > 0) {
						output.write(buf, 0, numread);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Preloads only when a next item exists: with 3 items and current index 2, nothing happens.
	 * The next item's playlist is transformed first so getPreloadFileSegments has segments to
	 * choose from. The old list is cleared even when the preload returns null.
	 */
	private void doLoadNext(Header[] headers) {
		int currentIndex = mPlaylist.getCurrentIndex();
		if (currentIndex + 1 < mPlaylist.size()) {
			Log.d("do load next item");
			MediaItem item = mPlaylist.get(currentIndex + 1);
			MediaSource source = item.getCurrentSource();
			if (source.isLive()) { 
				// 直播不需要预加载下一节目的索引文件和第一个切片
			} else {
				try {
					getTransformContent(source, null);

					List<FileSegment> preload = getPreloadFileSegments(source, mSeekTo, headers);
					// The swap happens under this object's lock so it cannot interleave with the
					// search in getTsContent.
					synchronized (this) {
						mPreLoadFileSegments.clear();
						if (preload != null) {
							mPreLoadFileSegments = preload;
						}
					}
				} catch (IOException e) {
					Log.w("preload next m3u8 failed", e);
				}

			}

		}
	}

	/**
	 * Returns an empty list for a null source and null when the source has no segment list.
	 * Otherwise it fetches segment 0 plus at most one later segment, the first whose offset is at
	 * or past seekTo. With offsets 0, 10, 20 and seekTo 15 it yields segments 0 and 2; with seekTo
	 * 0 it yields segments 0 and 1.
	 */
	private List<FileSegment> getPreloadFileSegments(MediaSource source, int seekTo, Header[] headers){
		List<FileSegment> list = new ArrayList<FileSegment>();
		HLSSegment segment;
		
		if(source == null){
			return list;
		}
		Log.i("seek_to, seekTo:" + seekTo);
		
		List<HLSSegment> segments = source.getSegments();
		
		if (segments == null) {
			list = null;
			return list;
		}
		 
		FileSegment fSegment;
		for (int i = 0; i < segments.size(); i++) {
			segment = segments.get(i);
			if (i == 0) {
				fSegment = mFileManager
						.getFile(segment.getUrl(), 
								source.getMediaItem().getCdnKey(),
								headers, source.getMediaItem()
								.getPlaySource());
				list.add(fSegment);
			} else {
				if (segment != null && segment.getOffset() >= seekTo) {
					Log.i("seek_to, position:"+segment.getOffset());
					Log.i("seek_to, url:" + segment.getUrl());
					fSegment = mFileManager.getFile(segment.getUrl(),
							source.getMediaItem().getCdnKey(), headers, 
							source.getMediaItem()
							.getPlaySource());
					list.add(fSegment);
					return list;
				}
			}
		}
		return list;
	}

	/**
	 * Downloads whatever the source's URL currently points to and reads the whole stream into a
	 * String.
	 */
	private String getContent(MediaSource source, Header[] headers)
			throws IOException {
		String orginalPath = source.getUrl();
		Log.i("to download path:" + orginalPath);

		FileSegment fileSegment = mFileManager.getFile(orginalPath, source
				.getMediaItem().getCdnKey(), headers, source.getMediaItem()
				.getPlaySource());
			InputStream is = fileSegment.getInput();
			return inputStream2String(is);
	}

	/**
	 * Reads byte by byte until end of stream and decodes with the platform default charset. On any
	 * exception it logs and returns null, and the input stream is closed whether reading succeeded
	 * or not.
	 */
	private static String inputStream2String(InputStream is) {
		String result = null;
		ByteArrayOutputStream bytes = null;
		try {
			bytes = new ByteArrayOutputStream();
			int i;
			while ((i = is.read()) != -1) {
				bytes.write(i);
			}
			result = bytes.toString();
			return result;
		} catch (Exception e) {
			Log.e("", e);
		} finally {
			if (bytes != null) {
				try {
					bytes.close();
				} catch (IOException e) {
					Log.e("", e);
				}
			}
			try {
				is.close();
			} catch (IOException e) {
				Log.e("", e);
			}
		}
		return result;
	}
}
