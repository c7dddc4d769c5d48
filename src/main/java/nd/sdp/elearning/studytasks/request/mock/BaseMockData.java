/*
 * Reads asset files through a Context and parses them with the shared object mapper, either as one
 * object or as a typed list, and wraps ready values in deferred Observables for mock API
 * implementations. Any IOException from opening, reading or parsing is rethrown as an unchecked
 * RuntimeException.
 */
package nd.sdp.elearning.studytasks.request.mock;

import android.content.Context;
import android.content.res.AssetManager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class BaseMockData {


	protected Context mContext;

	public BaseMockData(Context context) {
		mContext = context;
	}

	/**
	 * defer creates a fresh Observable.just per subscription, each emitting the same captured
	 * result.
	 */
	public static <T> Observable<T> buildResult(final T result) {
		return Observable.defer(new Func0<Observable<T>>() {
			
			@Override
			public Observable<T> call() {
				return Observable.just(result);
			}
		});

	}

	public static <T> T getMockData(Context context, String pathName, Class<T> valueType) {
		try {
			return ObjectMapperUtils.getMapperInstance()
					.readValue(getMockString(context, pathName), valueType);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> List<T> getMockDataList(Context context, String pathName, Class<T> clazz) {
		List<T> list;
		try {
			// constructCollectionType supplies the element class, which List.class alone cannot
			// carry after erasure, so the mapper can build each element as clazz.
			list = ObjectMapperUtils.getMapperInstance()
					.readValue(getMockString(context, pathName), ObjectMapperUtils.getMapperInstance()
							.getTypeFactory().constructCollectionType(List.class, clazz));
			return list;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The stream is closed in finally on success and failure alike; a missing asset surfaces as a
	 * RuntimeException wrapping the IOException from open.
	 */
	public static String getMockString(Context context, String paramName) {
		InputStream inputStream = null;
		try {
			AssetManager assetManager = context.getAssets();
			inputStream = assetManager.open(paramName);
			return IOUtils.readToString(inputStream);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (inputStream != null) {
				IOUtils.silentlyClose(inputStream);
			}
		}
	}
}
