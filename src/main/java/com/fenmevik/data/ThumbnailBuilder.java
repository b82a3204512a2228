/*
 * Produces thumbnail bitmaps from several sources: cached thumbnail files behind a content
 * provider, local or remote pictures, video frames and pictures embedded in audio files. The
 * instance methods turn a domain and id into a content URI and open it through the one shared
 * ContentResolver. They decode the file at a reduced sample size, then fit and optionally crop the
 * result with scaleCropThumbnail. The static extractors all decode through
 * extractThumbnailFromStream, whose factory must be able to hand out a fresh stream twice, once to
 * measure the image and once to decode it. Picture, video and audio results then pass through
 * normalizeBitmap, which scales the shorter side down to the requested size and applies any
 * rotation.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.fenmevik.media.ExtMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ThumbnailBuilder {
    private static final String TAG = ThumbnailBuilder.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final String SCHEME_FILE = "file://";
    /**
     * 30 MiB, which is 31,457,280 bytes, compared against InputStream.available() before decoding;
     * a stream that reports more is closed and yields no bitmap.
     */
    private static final int MAX_SUPPORTED_PIC_SIZE = 30 * 1024 * 1024;
    /**
     * Frame time in microseconds, the same unit findVideoThumbnailTimePosition produces; it serves
     * both as the default and as the lower bound, so a frame is never requested earlier than this.
     */
    private static final int THUMBNAIL_POSITION = 10000000; // use 10sec or 1/10 of video length
    /**
     * Milliseconds; downloadThumbnail and setConnectionParams apply both timeouts to every
     * connection they open.
     */
    private static final int TIMEOUT_CONNECT = 5000;
    private static final int TIMEOUT_READ = 5000;
    /**
     * Taken from the context once; only getCachedThumbnail uses it, and it is the only instance
     * state.
     */
    private final ContentResolver mResolver;

    public ThumbnailBuilder(Context context) {
		mResolver = context.getContentResolver();
	}

    /**
     * An unsupported domain makes getThumbnailUri return null, and that null URI is passed on as
     * is.
     */
    public Bitmap getThumbnail(int domain, long id, int maxSize, int minSize,
            boolean crop) {
        Uri uri = getThumbnailUri(domain, id);
        return getThumbnail(uri, maxSize, minSize, crop);
    }

    public Bitmap getThumbnail(Uri uri, int maxSize, int minSize, boolean crop) {
    	Bitmap bmp = null;
        try {
			bmp = getThumbnail(uri, maxSize, minSize, crop, 0, false, false);
		} catch (FileNotFoundException e) {
			// never happen
		}
        return bmp;
    }
    
    /**
     * An aspectRatio of 0 means no custom ratio. When the cached file is missing, empty or cannot
     * be decoded, this returns null without calling scaleCropThumbnail.
     */
    public Bitmap getThumbnail(Uri uri, int maxSize, int minSize, boolean crop, 
    		float aspectRatio, boolean useRevertAxraratio, boolean forceAspectRatio) throws FileNotFoundException {
    	Bitmap bmp = null;
        Bitmap thumb = getCachedThumbnail(uri, maxSize, minSize);
        if (thumb != null) {
            bmp = scaleCropThumbnail(thumb, maxSize, minSize, crop, aspectRatio, useRevertAxraratio, forceAspectRatio);
        }
        return bmp;
    }

    /**
     * width and height are not a target size here: they are the divisors the private
     * readCachedThumbnail uses to choose the sample size. A FileNotFoundException from
     * openFileDescriptor is an IOException, so it is logged and null is returned.
     */
    public Bitmap getCachedThumbnail(Uri thumbnailUri, int width, int height) {
        Bitmap thumb = null;
        try {
        	ParcelFileDescriptor fd = mResolver.openFileDescriptor(thumbnailUri, "r");
            thumb = readCachedThumbnail(fd, width, height);
			// Closing after decoding is enough, because the bitmap has already been read fully
			// from the descriptor.
			fd.close();
        } catch (IOException e) {
        	Log.e(TAG, e.getMessage());
        }
        return thumb;
    }
    
    /**
     * Each domain constant maps to its own contract base URI with the id appended as the last path
     * segment, so id 42 under MEDIA becomes the Media content URI followed by "/42".
     */
    public static Uri getThumbnailUri(int domain, long id) {
        Uri uri = null;
        switch (domain) {
            case ThumbnailDomain.MEDIA:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.Media.CONTENT_URI,
                        Long.toString(id));
                break;
            case ThumbnailDomain.MEDIA_SOURCE:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.MediaSource.CONTENT_URI,
                        Long.toString(id));
                break;
            case ThumbnailDomain.EPG_EVENT_POSTERS:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.EPGEventPosters.CONTENT_URI,
                        Long.toString(id));
                break;
            case ThumbnailDomain.EPG_CHANNEL_LOGOS:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.EPGChannelLogos.CONTENT_URI,
                        Long.toString(id));
                break;
            case ThumbnailDomain.VOD:
                uri = Uri.withAppendedPath(ThumbnailEngineContract.Vod.CONTENT_URI,
                        Long.toString(id));
                break;
            // Unknown domains only log, so the method returns null.
            default:
                Log.e(TAG, "Unsupported thumbnail domain " + domain);
        }
        return uri;
    }
    
    public static Bitmap scaleCropThumbnail(Bitmap bmp, int maxSize, int minSize, boolean crop) {
    	return scaleCropThumbnail(bmp, maxSize, minSize, crop, 0, false, false);
    }
    
    /**
     * For values between 1 and 2, one float step is about 1.19e-7, so this test amounts to exact
     * equality there; for 0.75 a difference of one step still passes.
     */
    private static final float EQUAL_TOLERANCE = 0.0000001f;
    
	/**
	 * Picks the crop ratio for a source of a given orientation. Ratios are compared with ==, so
	 * only the exact ThumbnailAspectRatio constants match; any other value is returned unchanged.
	 * Example: a 600x800 source with 4x3 and useRevertAxraratio true is portrait, so it gets 3x4
	 * (0.75). With useRevertAxraratio false it stays 4x3.
	 */
	public static float calculateThumbnailAspectRatio(int src_w, int src_h, float aspectRatio, boolean useRevertAxraratio, boolean forceAspectRatio) {
		
		float finalAspectRatio = aspectRatio;
		
		if (forceAspectRatio) {
			//we should not do extra axpect ratio rotation base on orientation
		} else if (src_h > src_w) {
			// The source is portrait here. Portrait ratios and 1x1 stay the same, and landscape
			// ratios flip only when useRevertAxraratio is true.
			if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x4 ||
					aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_2x3 ||
					aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_1x1) {
				//Portrait thumbnail keeps the same ratio
				finalAspectRatio = aspectRatio;
			} else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_4x3) {
				if (useRevertAxraratio) {
					finalAspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_3x4;
				}
			} else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x2) {
				if (useRevertAxraratio) {
					finalAspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_2x3;
				}
			}
		} else {
			// landscape or square
			if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_4x3
					|| aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x2
					|| aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_1x1) {
				//landscape thumbnail keeps the same ratio
				finalAspectRatio = aspectRatio;
			} else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_3x4) {
				if (useRevertAxraratio) {
					finalAspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_4x3;
				}
			} else if (aspectRatio == ThumbnailAspectRatio.ASPECT_RATIO_2x3) {
				if (useRevertAxraratio) {
					finalAspectRatio = ThumbnailAspectRatio.ASPECT_RATIO_3x2;
				}
			}
		}
		
		return finalAspectRatio;
	}
	
    
    /**
     * Crops to a target ratio centred on the source, then scales down into maxSize by minSize;
     * without crop it only fits the source inside the box. The crop path turns on when crop is
     * true, or when a non-zero aspectRatio equals maxSize/minSize. In that case the ratio may
     * first be flipped to match the source orientation.
     */
    public static Bitmap scaleCropThumbnail(Bitmap bmp, int maxSize, int minSize, boolean crop, float aspectRatio, boolean useRevertAxraratio, boolean forceAspectRatio) {
        Bitmap scaledThumbnail = null;
        int src_w = bmp.getWidth();
        int src_h = bmp.getHeight();
        int bound_w, bound_h;
        float boundAspectRatio = maxSize / (float) minSize;
		float thumbnailAspectRatio = boundAspectRatio;
		float finalCropAspectRatio = 0;
		boolean needCrop = crop;
		
		// Example: maxSize 400 and minSize 300 give 400/300f = 1.3333334f, which equals
		// ASPECT_RATIO_4x3, so cropping is forced even when crop is false.
		if (aspectRatio != 0 && Math.abs(boundAspectRatio - aspectRatio) < EQUAL_TOLERANCE) {//custom aspectRatio is needed
			//if aspectRatio is equal to maxSize/minSize, setup need crop to true 
			//and calculate the PRE-AspectRatio used for crop base on several constrains
			finalCropAspectRatio = aspectRatio;
			needCrop = true;
			thumbnailAspectRatio = calculateThumbnailAspectRatio(src_w, src_h, finalCropAspectRatio, useRevertAxraratio, forceAspectRatio);
		}
		
		if (needCrop) {	//If customer need a crop thumbnail
			Bitmap croppedThumbnail = null;
			// A source wider than the target ratio loses columns; otherwise it loses rows. Both
			// crops are centred.
			float src_ratio = src_w / (float) src_h;
			int cropedWidth = src_w, cropedHeight = src_h;
			if (src_ratio > thumbnailAspectRatio) {
				// Example: a 1000x500 source (ratio 2.0) with a target of 1.5 keeps width 500*1.5
				// = 750 and starts at x = (1000-750)/2 = 125.
				cropedWidth = (int) (cropedHeight * thumbnailAspectRatio);
				croppedThumbnail = Bitmap.createBitmap(bmp, (src_w - cropedWidth) / 2, 0, cropedWidth, cropedHeight);
			} else { // src_ratio<=thumb_ratio, keep the width, crop the height
				cropedHeight = (int) (cropedWidth / thumbnailAspectRatio);
				croppedThumbnail = Bitmap.createBitmap(bmp, 0, (src_h - cropedHeight) / 2, cropedWidth, cropedHeight);
			}
			
			// A crop that already fits inside the box in both dimensions is returned unscaled, so
			// the result can be smaller than the box.
			if (maxSize < cropedWidth || minSize < cropedHeight) {
				//setup the correct W/H
				if (aspectRatio != 0) {
					// With a custom ratio the output keeps that ratio inside the box. Example: a
					// 400x300 box (1.333) with a flipped ratio of 0.75 fails this test, so the
					// height is 300 and the width is round(300*0.75) = 225.
					if (boundAspectRatio < thumbnailAspectRatio) {
						bound_w = maxSize;
						bound_h = Math.round(bound_w / thumbnailAspectRatio);
					} else {// keep the height, calculate the width
						bound_h = minSize;
						bound_w = Math.round(bound_h * thumbnailAspectRatio);
					}
				} else {
					// Without a custom ratio the crop is stretched to exactly maxSize by minSize,
					// which matches the crop only when crop ratio and box ratio agree.
					bound_w = maxSize;
					bound_h = minSize;
				}
				
				scaledThumbnail = Bitmap.createScaledBitmap(croppedThumbnail, bound_w, bound_h, true);
			} else {
				scaledThumbnail = croppedThumbnail;
			}
		} else { // no crop, just scale down the source thumbnail
			bound_w = maxSize;
			bound_h = minSize;
			//keep the source aspect ratio within the bounds
			if (src_w > src_h) {
				// Integer math fits the longer side into the box. Example: 1000x500 into 300x200
				// gives a height of 500*300/1000 = 150, so the result is 300x150. A portrait
				// 500x1000 source gives a width of 500*200/1000 = 100, so the result is 100x200.
				bound_h = src_h * maxSize / src_w;
			} else if (src_w < src_h) {
				bound_w = src_w * minSize / src_h;
			} else { // src_w*src_h is square
				// A square source uses the smaller bound for both sides, so a 300x200 box gives
				// 200x200.
				if (bound_h > bound_w) {
					bound_h = bound_w;
				} else {
					bound_w = bound_h;
				}
			}
			
			// The source is kept only when it is strictly smaller than the bounds in both
			// dimensions; otherwise it is scaled, which can also enlarge it.
			if (src_w < bound_w && src_h < bound_h) {
				scaledThumbnail = bmp;
			} else {
				scaledThumbnail = Bitmap.createScaledBitmap(bmp, bound_w, bound_h, true);
			}
		}

        return scaledThumbnail;
    }//end method
    
    /**
     * A null headers map is replaced with an empty one so setDataSource always gets a map. Every
     * failure is logged and gives null, and the retriever is released in all cases.
     */
    public static Bitmap extractVideoThumbnail(String url, Map<String, String> headers, int size) {
    	Bitmap bmp = null;
		if (headers == null) {
			headers = new HashMap<String, String>(1);
		}
		
		ExtMediaMetadataRetriever mmr = null;
		try {
			mmr = new ExtMediaMetadataRetriever();
			// Only the scheme prefix is removed, so the retriever gets a plain file path for local
			// files and the URL unchanged otherwise.
			if (url.startsWith(SCHEME_FILE)) {
				url = url.substring(SCHEME_FILE.length());
			}

			mmr.setDataSource(url, headers);
			bmp = extractVideoThumbnail(size, mmr);
		} catch (Exception e) {
			Log.d(TAG, "Unable to fetch thumbnail for video " + url + " : " + e.getMessage());
		} finally {
			if (mmr != null) {
				// release() throws IOException since API 29
				try {
					mmr.release();
				} catch (IOException e) {
					Log.d(TAG, "release: " + e.getMessage());
				}
			}
		}
		
		return bmp;
	}
    
    public static Bitmap extractVideoThumbnail(String url, int size) {
    	return extractVideoThumbnail(url, new HashMap(), size);
    }
    
    /**
     * The caller owns mmr and must release it; this method only reads frames from it.
     */
    public static Bitmap extractVideoThumbnail(int size, ExtMediaMetadataRetriever mmr){
		Bitmap bmp = null;
		if (mmr != null) {
			long pos = findVideoThumbnailTimePosition(mmr);
			try {
				// Asks for the sync frame closest to the chosen position; if none comes back, it
				// falls back to the frame at time 0.
				bmp = mmr.getFrameAtTime(pos, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				if (bmp == null) {
					bmp = mmr.getFrameAtTime(0);
				}
			} catch (Exception e) {
				Log.d(TAG, "Unable to fetch thumbnail for video : " + e.getMessage());
			}
		}
		
		if (bmp != null) {
            bmp = normalizeBitmap(bmp, size);
        }
		return bmp;
	}
    
    /**
     * Returns a tenth of the duration in microseconds, but never less than 10 seconds.
     */
    public static long findVideoThumbnailTimePosition(ExtMediaMetadataRetriever mmr) {
		long pos = THUMBNAIL_POSITION;
		String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		if (duration != null) {
			 try {
				 if (duration.length()>0) {
					 pos = Long.parseLong(duration);
					 // The duration is in milliseconds, so *1000 gives microseconds and /10 takes
					 // a tenth. Example: 300000 ms gives 30,000,000 (30 s), while 60000 ms gives
					 // 6,000,000, which is then raised to 10,000,000.
					 pos = pos * 1000 / 10;
				 }
			} catch (Exception e) {
				//ignore this
			}
		}
		if (pos < THUMBNAIL_POSITION) {
			pos = THUMBNAIL_POSITION;
		}

		return pos;
    }
    
    /**
     * A rotation of -1 means the orientation is read from the EXIF data.
     */
    public static Bitmap extractPictureThumbnail(String url, int size) throws FileNotFoundException {
        return extractPictureThumbnail(url, new HashMap(), size);
        }
    
    public static Bitmap extractPictureThumbnail(String url, Map<String, String> headers, int size) throws FileNotFoundException {
        return extractPictureThumbnail(url, headers, size, -1);
        }
    
    public static Bitmap extractPictureThumbnail(String url, Map<String, String> headers, int size, int rotation) throws FileNotFoundException {
        Bitmap bmp = null;
        // A size of 0 or less returns null before any I/O is done.
        if (size <= 0) {
        	return bmp;
        }
        
        if (url.startsWith("/") || url.startsWith(SCHEME_FILE)) {
        	bmp = extractPictureThumbnailFromFile(url, size);
    		if (bmp != null) {
    			if (rotation == -1) {
    				// getPictureOrientation only reads files with a file scheme, so a bare path
    				// gets the prefix first.
    				rotation = getPictureOrientation(url.startsWith("/") ? SCHEME_FILE + url : url);
    			}
    			bmp = normalizeBitmap(bmp, size, rotation);
    		}
        } else {
        	try {
            	final URL pictureUrl = new URL(url);
            	
            	// getStream opens a new connection on each call, because
            	// extractThumbnailFromStream reads once for bounds and once for decoding. Each
            	// connection carries the caller's headers and the timeouts.
            	bmp = extractThumbnailFromStream(new ImageDecodeFactory(size) {
        			@Override
        			public InputStream getStream() throws IOException {
        			        URLConnection conn = pictureUrl.openConnection();
        			        setConnectionParams(conn, headers);
        			        return conn.getInputStream();
        			}
        		});
        	} catch (IOException e) {
        		Log.d(TAG, "Unable to fetch thumbnail for picture " + url, e);
        		// Network I/O errors reach the caller as FileNotFoundException with the original
        		// as cause; any other exception is only logged and gives null.
        		throw (FileNotFoundException)new FileNotFoundException("Network error while fetching thumbnail for picture").initCause(e);
        	} catch (Exception e) {
        		Log.d(TAG, "Unable to fetch thumbnail for picture " + url, e);
        	}
        	
        	if (bmp != null) {
        		if (rotation == -1) {
        			// For a non-file URL getPictureOrientation returns 0, so remote pictures
        			// rotate only when the caller passes a rotation.
        			rotation = getPictureOrientation(url);
        		}
        		bmp = normalizeBitmap(bmp, size, rotation);
        	}
        }
        
        return bmp;
    }
    
    /**
     * Fetches the image twice: first to read only its bounds, then to decode it at a sample size.
     * When lastModifyTime holds exactly one slot, it receives the second connection's
     * Last-Modified value, which per URLConnection is 0 when unknown.
     */
    public static Bitmap downloadThumbnail(String url, int size, long[] lastModifyTime) {
        // A bare path becomes a file URL so java.net.URL can parse it and EXIF orientation can be
        // read at the end.
        if (url.startsWith("/")) {
        	url = SCHEME_FILE + url;
        }
        Bitmap bmp = null;
        HttpURLConnection connOld = null;
        InputStream in = null;
        try {
        	URL url2 = new URL(url);
        	final URLConnection conn = url2.openConnection();
        	if (conn instanceof HttpURLConnection) {
        		connOld = (HttpURLConnection) conn;
        	}
	        conn.setConnectTimeout(TIMEOUT_CONNECT);
	        conn.setReadTimeout(TIMEOUT_READ);

	        in = conn.getInputStream();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// inJustDecodeBounds fills only outWidth and outHeight and returns no bitmap, but the
			// stream is consumed, hence the second request.
			BitmapFactory.decodeStream(in, null, opts);
			int bmpWidth = opts.outWidth;
			int bmpHeight = opts.outHeight;
			// The first stream and connection are dropped before the second one opens, so at most
			// one is live at a time.
			in.close();
			in = null;
			int scale = 0;
			if (connOld != null) {
        		connOld.disconnect();
        		connOld = null;
        	}
			
			if (bmpWidth <= 0 || bmpHeight <= 0) {
                Log.w(TAG, "Unable to measure image " + url);
            } else {
            	final URLConnection conn2 = url2.openConnection();
            	if (conn2 instanceof HttpURLConnection) {
            		connOld = (HttpURLConnection) conn2;
            	}
        	    conn2.setConnectTimeout(TIMEOUT_CONNECT);
        	    conn2.setReadTimeout(TIMEOUT_READ);
        	    if (lastModifyTime != null && lastModifyTime.length == 1) {
        	    	lastModifyTime[0] = conn2.getLastModified();
        	    }
        	    in = conn2.getInputStream();
        	    
				// The sample size is the shorter side divided by size. Example: 2000x1500 at size
				// 300 gives 1500/300 = 5. A scale of 1 or less decodes at full size.
				boolean landscape = bmpWidth > bmpHeight;
				if (landscape) {
					scale = bmpHeight / size;
				} else {
					scale = bmpWidth / size;
				}
				if (scale > 1) {
					opts = new BitmapFactory.Options();
					opts.inSampleSize = scale;
					bmp = BitmapFactory.decodeStream(in, null, opts);
				} else {
					bmp = BitmapFactory.decodeStream(in);
				}
            }
        } catch (Exception e) {
        	Log.d(TAG, "Unable to fetch thumbnail for picture " + url + " : " + e.getMessage());
        } finally {
        	if (connOld != null) {
        		connOld.disconnect();
        	}
        	
        	if (in != null) {
        		try {
        			in.close();
        		} catch (Exception e) {
        			Log.e(TAG, "Exception found when close in", e);
        		}
        	}
        }
        
        if (bmp != null) {
			// The final scale comes from the requested size and the EXIF rotation, which only
			// applies to file URLs.
			bmp = normalizeBitmap(bmp, size, getPictureOrientation(url));
		}
        
       return bmp;
   }
    
    /**
     * addRequestProperty adds to existing values of the same key instead of replacing them. A null
     * map still gets the timeouts.
     */
    public static void setConnectionParams(URLConnection conn, Map<String, String> headers) {
    	if (headers != null) {
    		Set<Entry<String, String>> entrys = headers.entrySet();
    		Iterator<Entry<String, String>> it = entrys.iterator();
    		while (it.hasNext()) {
    			Entry<String, String> property = it.next();
    			conn.addRequestProperty(property.getKey(), property.getValue());
    		}
    	}
        conn.setConnectTimeout(TIMEOUT_CONNECT);
        conn.setReadTimeout(TIMEOUT_READ);
    }
    
    private static Bitmap extractPictureThumbnailFromFile(String url, int size) throws FileNotFoundException {
		Bitmap bmp = null;
		String filePath = url;
		if (url.startsWith(SCHEME_FILE)) {
			filePath = url.substring(SCHEME_FILE.length());
		}
		final String path = filePath;
		try {
			bmp = extractThumbnailFromStream(new ImageDecodeFactory(size) {
				@Override
				public InputStream getStream() throws IOException {
					return new FileInputStream(path);
				}
			});
		} catch (IOException e) {
			Log.e(TAG, "Unable to fetch thumbnail for picture " + url, e);
		}
		
		return bmp;
	}
    
    /**
     * Two-pass decode: a bounds-only pass, then factory.getStream() is called again for the real
     * decode, so every factory must return a fresh or rewound stream on each call. Returns null
     * when the factory or stream is null, when the stream reports more than
     * MAX_SUPPORTED_PIC_SIZE, or when the bounds cannot be read.
     */
    private static Bitmap extractThumbnailFromStream(ImageDecodeFactory factory) throws IOException {
    	Bitmap bmp = null;
    	if (factory != null) {
    		InputStream in = factory.getStream();
    		if (in != null) {
				if (in.available() > MAX_SUPPORTED_PIC_SIZE) {
					in.close();
				} else {
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, opts);
		
						int bmpWidth = opts.outWidth;
						int bmpHeight = opts.outHeight;
						if (bmpWidth <= 0 || bmpHeight <= 0) {
							Log.w(TAG, "Unable to measure image");
						} else {
							// The bounds pass consumed the first stream, so it is closed here and
							// replaced.
							int scale = factory.getScale(bmpWidth, bmpHeight);
		
							in.close();
							in = factory.getStream();
	
							opts = new BitmapFactory.Options();
							// BitmapFactory treats a sample size of 1 or less as full size, so 0
							// means no downsampling.
							opts.inSampleSize = scale > 1 ? scale : 0;
							// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and
							// drops alpha.
							opts.inPreferredConfig = Bitmap.Config.RGB_565;
							// File streams are decoded through their descriptor; other streams are
							// decoded directly.
							if (in instanceof FileInputStream) {
								FileInputStream fin = (FileInputStream) in;
								bmp = BitmapFactory.decodeFileDescriptor(fin.getFD(), null, opts);
							} else {
								bmp = BitmapFactory.decodeStream(in, null, opts);
							}
						}
					} finally {
						// Closes whichever stream is current: the first one if measuring failed,
						// otherwise the second.
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
    		}
    	}
    	return bmp;
    }
    
    /**
     * The caller owns mmr. With no embedded picture, or on any exception, the result is null.
     */
    public static Bitmap extractAudioThumbnail(int size, ExtMediaMetadataRetriever mmr){
    	final byte[] bytes; 
    	Bitmap bmp = null;
    	if (mmr != null) {
    		try {
				bytes = mmr.getEmbeddedPicture();
				if (bytes != null) {
					bmp = extractThumbnailFromStream(new ImageDecodeFactory(size) {
						@Override
						public InputStream getStream() throws IOException {
							// A new ByteArrayInputStream per call lets both decode passes read the
							// whole array, and here available() is the exact picture length.
							return new ByteArrayInputStream(bytes);
						}
					});
				}
			} catch(Exception e){
				Log.d(TAG, "Unable to fetch thumbnail for audio" ,e);
			}
    	}
        if (bmp != null) {
            bmp = normalizeBitmap(bmp, size);
        }
    	return bmp;
    }
    
    public static Bitmap extractAudioThumbnail(String url, int size) {
		return extractAudioThumbnail(url, new HashMap(), size);
	}
	
	public static Bitmap extractAudioThumbnail(String url, Map<String, String> headers, int size) {
		Bitmap bmp = null;
		
		ExtMediaMetadataRetriever mmr = null;
		try {
			mmr = new ExtMediaMetadataRetriever();
			if (headers == null) {
				headers = new HashMap<String, String>(1);
			}
			// The entry is put into the map passed in, so a caller's map keeps this header
			// afterwards.
			headers.put("X-Use-Sf", "1");
			if (url.startsWith(SCHEME_FILE)) {
				url = url.substring(SCHEME_FILE.length());
			}
			mmr.setDataSource(url, headers);
			bmp = extractAudioThumbnail(size, mmr);
		} catch(Exception e){
			Log.d(TAG, "Unable to fetch thumbnail for audio " + url + " : " + e.getMessage());
		} finally {
			if (mmr != null) {
				// release() throws IOException since API 29
				try {
					mmr.release();
				} catch (IOException e) {
					Log.d(TAG, "release: " + e.getMessage());
				}
			}
		}
		
		return bmp;
	}
    
    public static Bitmap normalizeBitmap(Bitmap bmp, int size) {
        return normalizeBitmap(bmp, size, 0);
    }
    
    /**
     * Scales so the shorter side equals size, and applies rotation in the same step. A source
     * whose shorter side is already within size comes back unchanged only when rotation is 0; with
     * a rotation it keeps its size and is only rotated. A size of 0 or less gives null.
     */
    public static Bitmap normalizeBitmap(Bitmap bmp, int size, int rotation) {
    	int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        if (size <= 0) {
        	return null;
        }

        int newWidth;
		int newHeight;
		if (bmpWidth > bmpHeight) {
			if (bmpHeight <= size) {
				if (rotation == 0) {
					return bmp;
				} else {
					newHeight = bmpHeight;
				}
			} else {
				newHeight = size;
			}

			// Example: 1600x1200 at size 300 is landscape, so the height becomes 300 and the width
			// 1600*300/1200 = 400.
			newWidth = bmpWidth * newHeight / bmpHeight;
		} else {
			if (bmpWidth <= size) {
				if (rotation == 0) {
					return bmp;
				} else {
					newWidth = bmpWidth;
				}
			} else {
				newWidth = size;
			}

			newHeight = bmpHeight * newWidth / bmpWidth;
		}

        Bitmap thumb;
        if (rotation == 0) {
        	// no rotation, only scale
        	thumb = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        } else {
        	Matrix matrix = new Matrix();
    		int scanWidth = bmp.getWidth();
    		int scanHeight = bmp.getHeight();
    		float scaleWidth = ((float) newWidth) / scanWidth;
    		float scaleHeight = ((float) newHeight) / scanHeight;
    		matrix.setScale(scaleWidth, scaleHeight);
    		// Bitmap.createBitmap sizes its output to the transformed bounds, so scaling to
    		// 400x300 and then rotating 90 degrees gives 300x400.
    		matrix.postRotate(rotation, newWidth / 2, newHeight / 2);
    		thumb = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
    				matrix, true);
        }
        return thumb;
    }

    
    /**
     * Uses the ImageDecodeFactory default sample size, the shorter side divided by size. I/O
     * errors are logged and give null.
     */
    public static Bitmap readCachedThumbnail(final ParcelFileDescriptor fd, int size) {
        Bitmap bmp = null;

        try {
        	bmp = extractThumbnailFromStream(new ImageDecodeFactory(size) {
				@Override
				public InputStream getStream() throws IOException {
					// Both decode passes read through the same descriptor, so it is rewound to the
					// start before each stream is created.
					fd.seekTo(0);
					return new FileInputStream(fd.getFileDescriptor());
				}
			});
		} catch (IOException e) {
			Log.e(TAG, "Unable to decode image" , e);
		}

        return bmp;
    }

    /**
     * An empty file, with a stat size of 0, is skipped and gives null.
     */
    private Bitmap readCachedThumbnail(final ParcelFileDescriptor fd, final int width, final int height) {
        Bitmap bmp = null;
        if (fd.getStatSize() != 0) {
	        try {
	        	bmp = extractThumbnailFromStream(new ImageDecodeFactory() {
					@Override
					public int getScale(int bmpWidth, int bmpHeight) {
						// The smaller of the two ratios sets the sample size. Example: a 1280x720
						// cache file with width 320 and height 240 gives min(4, 3) = 3. A zero
						// width or height throws ArithmeticException, which the catch logs, and
						// null is returned.
						return Math.min(bmpWidth/width, bmpHeight/height);
					}
					
					@Override
					public InputStream getStream() throws IOException {
						fd.seekTo(0);
						return new FileInputStream(fd.getFileDescriptor());
					}
				});
			} catch (Exception e) {
				Log.e(TAG, "Unable to decode image, width=" + width + " height=" + height , e);
			}
        }

        return bmp;
    }
    
    /**
     * Supplies the streams and sample size for extractThumbnailFromStream; each getStream call
     * must return a stream positioned at the start of the data.
     */
    private static abstract class ImageDecodeFactory {
    	private final int mSize;
    	public ImageDecodeFactory () {
    		mSize = 0;
		}
    	
    	public ImageDecodeFactory (int size) {
    		mSize = size;
		}
    	
    	public int getScale(int bmpWidth, int bmpHeight) {
    		boolean landscape = bmpWidth > bmpHeight;
    		// The shorter side divided by mSize. Example: 4000x3000 at size 300 gives 10. An mSize
    		// of 0 gives 0, which means full size.
    		return mSize != 0 ? (landscape ? bmpHeight / mSize : bmpWidth / mSize) : 0;
    	}
    	
    	public abstract InputStream getStream() throws IOException;
    }
    
    /**
     * Only file-scheme URIs are read. A missing tag defaults to -1, and it and any orientation
     * other than the three rotations map to 0, as does any read error.
     */
    public static int getPictureOrientation(String url) {
    	int degree = 0;
    	Uri uri = Uri.parse(url);
    	String scheme = uri.getScheme();
    	
    	if (scheme != null && scheme.equals("file")) {
        	try {
    			ExifInterface exif = new ExifInterface(uri.getPath());
    			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
    			switch (orientation) {
    			case ExifInterface.ORIENTATION_ROTATE_270:
    				degree = 270;
    				break;
    			case ExifInterface.ORIENTATION_ROTATE_180:
    				degree = 180;
    				break;
    			case ExifInterface.ORIENTATION_ROTATE_90:
    				degree = 90;
    				break;
    			case ExifInterface.ORIENTATION_NORMAL:
    				degree = 0;
    				break;
    			}
    		} catch (Exception e) {
    			// unreadable EXIF data, keep no rotation
    		}
    	} else {
    		Log.i(TAG, "getPictureOrientation: not local uri: " + url);
    	}
    	
    	return degree;
    }
    
    /**
     * Values accepted by getThumbnailUri; any other value yields a null URI.
     */
    public static class ThumbnailDomain {
        public static final int MEDIA = 0x01;
        public static final int EPG_EVENT_POSTERS = 0x02;
        public static final int EPG_CHANNEL_LOGOS = 0x03;
        public static final int VOD = 0x04;
        public static final int MEDIA_SOURCE = 0x05;
    }
    
    /**
     * calculateThumbnailAspectRatio compares these with ==, so callers must pass the exact
     * constants. 0.6666667f and 1.3333334f are the floats that 2/3f and 4/3f evaluate to.
     */
    public static class ThumbnailAspectRatio {
    	/**
    	 * 0 represent custom thumbnail aspect ratio
    	 */
    	public static final float ASPECT_RATIO_CUSTOM = 0;
    	/**
    	 * - portrait aspect ratio : 3 : 4<p>
    	 * - portrait aspect ratio : 2 : 3<p>
    	 */
    	public static final float ASPECT_RATIO_3x4 = 0.75f ;
    	public static final float ASPECT_RATIO_2x3 = 0.6666667f;
    	/**
    	 * - landscape aspect ratio : 4 : 3
    	 * - landscape aspect ratio : 3 : 2
    	 */
    	public static final float ASPECT_RATIO_4x3 = 1.3333334f ;
    	public static final float ASPECT_RATIO_3x2 = 1.5f;
    	
    	/**
    	 * - Square thumbnail
    	 */
    	public static final float ASPECT_RATIO_1x1 = 1.0f ;

    }
}
