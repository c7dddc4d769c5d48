/*
 * Builds Retrofit instances whose OkHttp client is assembled from optional interceptors: the MAF
 * interceptor, one that adds fixed headers and query parameters to each request, and, in the
 * deprecated overloads, one that signs each request with an HMAC-SHA256 MAC Authorization header.
 * Every overload ends in one of two full buildRetrofit variants, each calling its matching
 * buildOkHttpClient. Both register NobodyConverterFactory before Gson, so an empty response body
 * is replaced by [] or {} before Gson parses it. Interceptors run in the order they are added, so
 * the logging interceptor sees the final URL and headers.
 */
package nd.sdp.common.leaf.core.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.MafNoobInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitUtil {

	/**
	 * SecureRandom source for the nonce characters in genRandomCode.
	 */
	static final Random RANDOM = new SecureRandom();

	/**
	 * 62 characters: lowercase letters, uppercase letters and digits.
	 */
	static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * These timeouts are in seconds and are used by both buildOkHttpClient variants.
	 */
	static final int READ_TIMEOUT = 30;

	static final int WRITE_TIMEOUT = 60;

	static final int CONNECT_TIMEOUT = 30;

	RetrofitUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 构建retrofit实例
	 */
	public static Retrofit buildRetrofit(@NonNull String baseUrl) {
		// Defaults to no extra query or headers, with the MAF interceptor enabled.
		return buildRetrofit(baseUrl, null, null, true);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * @param baseUrl
	 *            请求基础地址
	 * @param withMaf
	 *            是否使用微服务框架
	 */
	public static Retrofit buildRetrofit(@NonNull String baseUrl, boolean withMaf) {
		return buildRetrofit(baseUrl, null, null, withMaf);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * @param query
	 *            所有请求都添加的查询参数
	 */
	public static Retrofit buildRetrofit(@NonNull String baseUrl, Map<String, String> query) {
		return buildRetrofit(baseUrl, query, null, true);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * @param query
	 *            所有请求都添加的查询参数
	 * @param withMaf
	 *            是否使用微服务框架
	 */
	public static Retrofit buildRetrofit(@NonNull String baseUrl, Map<String, String> query, boolean withMaf) {
		return buildRetrofit(baseUrl, query, null, withMaf);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * @param query
	 *            所有请求都添加的查询参数
	 * @param header
	 *            所有请求都添加的头
	 */
	public static Retrofit buildRetrofit(@NonNull String baseUrl, Map<String, String> query, Map<String, String> header) {
		return buildRetrofit(baseUrl, query, header, true);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * @param query
	 *            所有请求都添加的查询参数
	 * @param header
	 *            所有请求都添加的头
	 * @param withMaf
	 *            是否使用微服务框架
	 */
	public static Retrofit buildRetrofit(@NonNull String baseUrl, Map<String, String> query, Map<String, String> header,
			boolean withMaf) {
		// Retrofit asks NobodyConverterFactory first; after filling in an empty body it delegates
		// to the next factory, Gson.
		return new Retrofit.Builder().baseUrl(baseUrl).client(buildOkHttpClient(query, header, withMaf))
				.addConverterFactory(NobodyConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
	}

	/**
	 * 构建retrofit实例
	 * 
	 * 每次请求使用HMAC认证
	 */
	@Deprecated
	public static Retrofit buildRetrofit(@NonNull String baseUrl, @NonNull String accToken, @NonNull String macKey) {
		// None of the HMAC overloads adds the MAF interceptor.
		return buildRetrofit(baseUrl, accToken, macKey, null);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * 每次请求使用HMAC认证
	 * 
	 * @param query
	 *            所有请求都添加的查询参数
	 */
	@Deprecated
	public static Retrofit buildRetrofit(@NonNull String baseUrl, @NonNull String accToken, @NonNull String macKey,
			Map<String, String> query) {
		return buildRetrofit(baseUrl, accToken, macKey, query, null);
	}

	/**
	 * 构建retrofit实例
	 * 
	 * 每次请求使用HMAC认证
	 * 
	 * @param query
	 *            所有请求都添加的查询参数
	 * @param header
	 *            所有请求都添加的头
	 */
	@Deprecated
	public static Retrofit buildRetrofit(@NonNull String baseUrl, @NonNull String accToken, @NonNull String macKey,
			Map<String, String> query, Map<String, String> header) {
		return new Retrofit.Builder().baseUrl(baseUrl)
				.client(buildOkHttpClient(query, header, accToken, macKey))
				.addConverterFactory(NobodyConverterFactory.create()).addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
	}

	static OkHttpClient buildOkHttpClient(final Map<String, String> query, final Map<String, String> header, boolean withMaf) {
		OkHttpClient.Builder client = new OkHttpClient.Builder();
		if(withMaf){
			//maf
			client.addInterceptor(MafNoobInterceptor.defaultInstance());
		}
		// The header/query interceptor is added only when at least one map is non-empty; null or
		// empty maps add nothing.
		if ((query != null && query.size() > 0) || (header != null && header.size() > 0)) {
			client.addInterceptor(new Interceptor() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					Request.Builder builder = request.newBuilder();
					if (header != null && header.size() > 0) {
						for (Map.Entry<String, String> entry : header.entrySet()) {
							// addHeader appends rather than replaces, so a header the request
							// already carries is then sent with both values.
							builder.addHeader(entry.getKey(), entry.getValue());
						}
					}
					if (query != null && query.size() > 0) {
						HttpUrl url = request.url();
						for (Map.Entry<String, String> entry : query.entrySet()) {
							// Appends to the request's existing query, so the same name can appear
							// twice.
							url = url.newBuilder().addQueryParameter(entry.getKey(), entry.getValue()).build();
						}
						builder.url(url);
					}
					return chain.proceed(builder.build());
				}
			});
		}
		// Body-level logging writes full request and response bodies, tokens included, to the log,
		// so it is enabled only when the RetrofitUtil tag is loggable at DEBUG.
		client.addInterceptor(new HttpLoggingInterceptor().setLevel(Log.isLoggable("RetrofitUtil", Log.DEBUG)
				? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));
		client.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
		client.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
		client.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
		return client.build();
	}

	static OkHttpClient buildOkHttpClient(final Map<String, String> query, final Map<String, String> header,
			final String accToken, final String macKey) {
		OkHttpClient.Builder client = new OkHttpClient.Builder();
		// Always installed, unlike in the other builder, because every request is signed.
		client.addInterceptor(new Interceptor() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				Request.Builder builder = request.newBuilder();
				if (header != null && header.size() > 0) {
					for (Map.Entry<String, String> entry : header.entrySet()) {
						builder.addHeader(entry.getKey(), entry.getValue());
					}
				}
				HttpUrl url = request.url();
				if (query != null && query.size() > 0) {
					for (Map.Entry<String, String> entry : query.entrySet()) {
						url = url.newBuilder().addQueryParameter(entry.getKey(), entry.getValue()).build();
					}
					builder.url(url);
				}
				String uri = url.uri().toString();// 有编码
				uri = uri.substring(uri.indexOf(url.host())); // 去掉scheme和host（有编码）
				// The query parameters were added to url before this point, so the signature
				// covers them; the added headers are not signed.
				builder.addHeader("Authorization",
						genAuthorization(request.method(), uri.substring(uri.indexOf('/')), url.host(), accToken, macKey));
				return chain.proceed(builder.build());
			}
		});
		client.addInterceptor(new HttpLoggingInterceptor().setLevel(Log.isLoggable("RetrofitUtil", Log.DEBUG)
				? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));
		client.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
		client.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
		client.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
		return client.build();
	}

	/**
	 * Each character is an independent uniform pick from ALPHABET; num 0 gives an empty string.
	 */
	static String genRandomCode(int num) {
		StringBuilder sb = new StringBuilder(num);
		for (int i = 0; i < num; i++) {
			sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
		}
		return sb.toString();
	}

	static String encryptHmacSHA256(String content, String key) {
		String s;
		try {
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
			Mac mac = Mac.getInstance(spec.getAlgorithm());
			mac.init(spec);
			// 32 MAC bytes encode to 44 Base64 characters on one line, and trim removes the line
			// break that Base64.DEFAULT appends. Key and content bytes use the platform default
			// charset.
			s = Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.DEFAULT).trim();
		} catch (Exception e) {
			Log.e("RetrofitUtil", "Encrypt error.", e);
			// A failure is logged and yields an empty mac value instead of an exception, so the
			// request is still sent.
			s = "";
		}
		return s;
	}

	static String genAuthorization(String method, String uri, String host, String accToken, String macKey) {
		// The nonce is the millisecond timestamp, a colon and 8 random characters, for example
		// <millis>:aB3xK9qZ.
		String nonce = System.currentTimeMillis() + ":" + genRandomCode(8);
		// The signed string is nonce, method, path-and-query and host, each followed by a newline,
		// keyed with macKey.
		String macContent = encryptHmacSHA256(nonce + "\n" + method + "\n" + uri + "\n" + host + "\n", macKey);
		return "MAC id=\"" + accToken + "\", nonce=\"" + nonce + "\", mac=\"" + macContent + "\"";
	}

	/**
	 * A front converter that only fills in empty bodies, then passes every response on to the next
	 * factory in the Retrofit chain.
	 */
	static class NobodyConverterFactory extends Converter.Factory {

		NobodyConverterFactory() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		static NobodyConverterFactory create() {
			return new NobodyConverterFactory();
		}

		@Override
		public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
			// Returns a converter for every type; passing this factory along lets the converter
			// skip past it when it looks up the delegate.
			return new ResponseConverter<>(this, type, retrofit, annotations);
		}
	}

	static class ResponseConverter<T> implements Converter<ResponseBody, T> {

		private NobodyConverterFactory factory;
		private Type type;
		private Retrofit retrofit;
		private Annotation[] annotations;

		ResponseConverter(NobodyConverterFactory factory, Type type, Retrofit retrofit, Annotation[] annotations) {
			this.factory = factory;
			this.type = type;
			this.retrofit = retrofit;
			this.annotations = annotations;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public T convert(ResponseBody responseBody) throws IOException {
			// string() reads and consumes the body, so a new ResponseBody with the same content
			// type has to be built for the delegate.
			String content = responseBody.string();
			if (TextUtils.isEmpty(content)) {
				// A generic type such as List<T> is a ParameterizedType, so its raw class is used.
				Class<?> c = type instanceof ParameterizedType
						? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
				// Arrays and List subtypes get [] so Gson yields an empty collection; any other
				// target gets {}, an object with default field values.
				if (c.isArray() || List.class.isAssignableFrom(c)) {
					content = "[]";
				} else {
					content = "{}";
				}
			}
			// nextResponseBodyConverter skips factories up to and including this one, so here the
			// lookup lands on the Gson converter.
			T t = (T) retrofit.nextResponseBodyConverter(factory, type, annotations)
					.convert(ResponseBody.create(responseBody.contentType(), content));
			return t;
		}
	}
}
