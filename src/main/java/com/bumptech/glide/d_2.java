/*
 * Static helpers grouped under one abstract class, plus overridable instance callbacks that take a
 * view with positions, velocities, edges and pointer ids. Path-data strings are split by x into
 * PathNode arrays whose float parameters are sized by w; B copies these arrays, o compares them
 * and y turns them into a Path. Generic type arguments are found by walking superclass and
 * interface chains in M, with h0 resolving type variables and G and L building on both. The
 * account-server methods pack alternating key/value strings, read a 200 response as JSON or body
 * text, and otherwise report an error code string; i stores the session verifier that e later
 * sends. Static fields cache two feature lookups for V and the last audio peak for n.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.motorola.journal.note.NoteContainer;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.E_2;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.AccountTypeUtils;
import app.drawable.ConfigHolder;
import app.drawable.Md5Util;
import auth.SessionHolder;

import app.note.bottommenu.CaptureSourceClickListener;
import capture.CaptureType;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import app.actions.AppScope;

import com.lenovo.lsf.lenovoid.ui.NewBaseActivity;
import com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity;

import common.AliasInfo;
import common.CoroutineUtils;


import featureconfig.FeatureConfig;

import kotlinx.coroutines.flow.Flow;
import androidx.lifecycle.FlowExtKt;

import com.google.api.client.util.Types;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

import androidx.core.math.MathUtils;

import app.metrics.MetricPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ai.BitmapUtils;

import pathdata.PathNode;

import app.flow2.CaptureLambda;

import kotlin.random.Random;

import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgression;

import http.HttpException;
import http.HttpResponse;
import http.PortraitResult;
import remote.UserIdentityInfo;

import kotlin.Result;

import org.koin.core.Koin;

import org.koin.core.context.GlobalContext;

import storage.RemoteFile;


import app.journal.util.SystemPropertiesReader;


import com.google.common.util.concurrent.ThreadFactoryBuilder;
import java.util.concurrent.ThreadFactory;

import userinfo.UserInfoResult;

import app.di.util.AccountUtils;
import util.SeekBarChangeListener;

public abstract class d_2 {
    // Cached result of the "android.hardware.type.watch" feature lookup
    public static Boolean a;
    // Cached result of the "cn.google" feature lookup
    public static Boolean b;
    public static Boolean c;
    public static Boolean d;
    // Peak level returned by the previous call to n()
    public static int e;

    /**
     * Decodes two hex digits per byte, high digit first, accepting either letter case. For example
     * "1f" gives 1*16+15 = 31, and "ff" gives 255, which the byte cast stores as -1. An empty
     * string gives an empty array.
     */
    public static byte[] A(String hex) {
        // Odd lengths are rejected up front so the loop can always read the pair at offset and
        // offset+1.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Expected a string of even length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int offset = i * 2;
            int high = Character.digit(hex.charAt(offset), 16);
            int low = Character.digit(hex.charAt(offset + 1), 16);
            // Character.digit returns -1 for any character that is not a base-16 digit, so one bad
            // character rejects the whole input and the partly filled array is discarded.
            if (high == -1 || low == -1) {
                throw new IllegalArgumentException("input is not hexadecimal");
            }
            bytes[i] = (byte) ((high * 16) + low);
        }
        return bytes;
    }

    /**
     * Deep-copies a node array so the copy's parameter arrays can be changed without touching the
     * originals; a null array gives null.
     */
    public static PathNode[] B(PathNode[] nodes) {
        if (nodes == null) {
            return null;
        }
        PathNode[] copies = new PathNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            PathNode node = nodes[i];
            PathNode copy = new PathNode();
            copy.type = node.type;
            float[] params = node.params;
            // Calling w with the array's own length makes a same-size copy, so parameter counts
            // stay equal and o reports the copy as compatible with its source.
            copy.params = w(params, params.length);
            copies[i] = copy;
        }
        return copies;
    }

    /**
     * Looks up identity data for a token in the given realm. HttpException gives error
     * "USS-C0203", and a 200 response is parsed from its IdentityInfo object. A JSON or parse
     * failure, or a non-200 response with no readable code, gives "USS-C0200"; otherwise the
     * server's own code is stored in error. verified starts false and becomes true only for the
     * text "1".
     */
    public static UserIdentityInfo C(Context context, String token, String realm) {
        // Parameters form an alternating key/value array: even slots hold names and odd slots hold
        // their values.
        String[] params = {"lang", AccountTypeUtils.getLanguage(context), "realm", realm, "lpsust", token};
        // The header map is built but not passed on; the request is sent without it
        new HashMap<>().put("Content-Type", "application/x-www-form-urlencoded");
        UserIdentityInfo info = new UserIdentityInfo();
        info.verified = false;
        HttpResponse response;
        try {
            response = c_2.e(1, "verifyst/1.2/getuserinfo", params, null);
        } catch (HttpException e) {
            AppScope.logError("getUserInfoByToken", e);
            info.error = "USS-C0203";
            return info;
        }
        if (response.statusCode == 200) {
            try {
                String body = response.getBody();
                JSONObject identity = new JSONObject(body).getJSONObject("IdentityInfo");
                // AccountID, Username and verified use getString, which throws JSONException when
                // the key is missing, so such a response ends with "USS-C0200". Fields filled
                // before the failure stay set on the returned object. DeviceID, location and Alias
                // are optional.
                info.accountId = identity.getString("AccountID");
                info.username = identity.getString("Username");
                if (identity.has("DeviceID")) {
                    info.deviceId = identity.getString("DeviceID");
                }
                String verified = identity.getString("verified");
                if (verified != null && verified.equals("1")) {
                    info.verified = true;
                } else {
                    info.verified = false;
                }
                if (identity.has("location")) {
                    info.location = identity.getString("location");
                }
                // Only the first alias is read; an empty array leaves alias unset and falls
                // through to the same return below.
                if (identity.has("Alias")) {
                    JSONArray aliases = identity.getJSONArray("Alias");
                    Log.d("HttpJsonParser", "HHHHHHHH jsonArray = " + aliases);
                    if (aliases != null && aliases.length() > 0) {
                        Log.d("HttpJsonParser", "HHHHHHHH jsonArray.length = " + aliases.length());
                        JSONObject firstAlias = aliases.getJSONObject(0);
                        AliasInfo aliasInfo = new AliasInfo(4, 0);
                        aliasInfo.aliasName = firstAlias.getString("AliasName");
                        aliasInfo.aliasVerified = firstAlias.getString("AliasVerified");
                        info.alias = aliasInfo;
                        return info;
                    }
                }
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only after a caught parse exception, since both successful paths return
            // inside the try.
            info.error = "USS-C0200";
        } else {
            // Non-200 responses keep the server's code when one can be parsed, and fall back to
            // "USS-C0200" when the parsed code is null or empty.
            String errorCode = CoroutineUtils.parseErrorCode(response);
            if (TextUtils.isEmpty(errorCode)) {
                info.error = "USS-C0200";
            } else {
                info.error = errorCode;
            }
        }
        return info;
    }

    /**
     * Encodes each byte as two lowercase hex digits, the inverse of A. For example byte -1 becomes
     * 255 after masking and then "ff", so A(D(bytes)) returns an equal array.
     */
    public static String D(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 255 turns the signed byte into 0..255, so value/16 and value%16 are
            // both valid indexes into the digit table.
            int value = b & 255;
            sb.append("0123456789abcdef".charAt(value / 16));
            sb.append("0123456789abcdef".charAt(value % 16));
        }
        return sb.toString();
    }

    /**
     * Wraps the flow so it is collected only while the lifecycle is at least CREATED. Collection
     * is cancelled when the lifecycle drops below that state and restarted when it comes back.
     */
    public static final Flow E(Flow block, Lifecycle lifecycle) {
        Lifecycle.State minState = Lifecycle.State.CREATED;
        return FlowExtKt.flowWithLifecycle(block, lifecycle, minState);
    }

    /** The activity hosting a note container. */
    public static final FragmentActivity F(NoteContainer container) {
        return F(container.getRequireContext());
    }

    /**
     * Finds the FragmentActivity behind a context by unwrapping ContextWrapper layers. Each base
     * context goes through X, which calls this method again, so the chain is walked recursively. A
     * context that is neither an activity nor a wrapper yields null, and X turns any exception on
     * the way into null as well.
     */
    public static final FragmentActivity F(Context context) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            AccountUtils.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
            return (FragmentActivity) X(baseContext);
        }
        return null;
    }

    /**
     * Returns the actual type argument at index that type supplies to cls. For example, with type
     * ArrayList<String>, cls List and index 0, M finds List<E> through ArrayList's interfaces.
     * Here E is ArrayList's own variable, and h0 resolves it against ArrayList<String> to String.
     * When cls is not in the hierarchy the result is null; an argument that cannot be resolved is
     * returned as the variable itself.
     */
    public static Type G(Type type, Class cls, int index) {
        ParameterizedType parameterizedSupertype = M(type, cls);
        if (parameterizedSupertype == null) {
            return null;
        }
        Type argument = parameterizedSupertype.getActualTypeArguments()[index];
        if (argument instanceof TypeVariable) {
            Type resolved = h0(Arrays.asList(new Type[]{type}), (TypeVariable) argument);
            if (resolved != null) {
                return resolved;
            }
        }
        return argument;
    }

    /**
     * Gives the element type of an array type: the generic component for T[]-style types, or the
     * component class for array classes, which is null for a non-array class. Any other Type kind
     * fails the Class cast.
     */
    public static Type H(Type type) {
        return type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
                : ((Class) type).getComponentType();
    }

    /**
     * Reads a dimension resource converted to pixels as a float, keeping any fractional part.
     */
    public static final float I(Context context, int resId) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        return context.getResources().getDimension(resId);
    }

    /**
     * Unlike I, getDimensionPixelOffset truncates the pixel value to an int.
     */
    public static final int J(Context context) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        return context.getResources().getDimensionPixelOffset(2131165768);
    }

    /**
     * Returns the started global Koin instance; calling this before the Koin application starts
     * throws IllegalStateException rather than returning null.
     */
    public static final Koin K() {
        Koin scopeRegistry = GlobalContext.INSTANCE.getOrNull();
        if (scopeRegistry == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        return scopeRegistry;
    }

    /**
     * Reduces a Type to its raw Class, resolving type variables against the given types through
     * h0. A generic array recurses on its element type and builds a zero-length array to get the
     * array class, so T[] with T bound to String yields String[].class. A variable that h0 cannot
     * resolve becomes null and ends as Object.class, while a wildcard reaches the check with a
     * non-null type.
     */
    public static Class L(List list, Type type) {
        if (type instanceof TypeVariable) {
            type = h0(list, (TypeVariable) type);
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance((Class<?>) L(list, H(type)), 0).getClass();
        }
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        AppScope.checkArgument(type == null, "wildcard type is not supported: %s", type);
        return Object.class;
    }

    /**
     * Walks up from type looking for the parameterized form of cls, returning it or null. A
     * ParameterizedType whose raw class is cls matches directly. When cls is an interface, the
     * generic interfaces of each parameterized level are tried, and the first one assignable to
     * cls becomes the next level. Otherwise the walk moves to the generic superclass and stops at
     * Object or null. Levels given as a plain Class skip the interface check and go straight to
     * their superclass.
     */
    public static ParameterizedType M(Type type, Class cls) {
        // Type variables, wildcards and generic arrays are not walked and give null at once.
        if (type instanceof Class || type instanceof ParameterizedType) {
            search:
            while (type != null && type != Object.class) {
                Class rawClass;
                if (type instanceof Class) {
                    rawClass = (Class) type;
                } else {
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    rawClass = (Class) parameterizedType.getRawType();
                    if (rawClass == cls) {
                        return parameterizedType;
                    }
                    if (cls.isInterface()) {
                        for (Type interfaceType : rawClass.getGenericInterfaces()) {
                            if (cls.isAssignableFrom(interfaceType instanceof Class ? (Class) interfaceType
                                    : (Class) ((ParameterizedType) interfaceType).getRawType())) {
                                type = interfaceType;
                                // Goes back to the outer loop with the interface as the new level,
                                // skipping the superclass step below so the interface's own
                                // parameterization is examined next.
                                continue search;
                            }
                        }
                    }
                }
                type = rawClass.getGenericSuperclass();
            }
        }
        return null;
    }

    /**
     * Builds the exception Z throws when reflective construction fails, listing each likely reason
     * joined by " and". For example, a non-public, abstract, non-static inner class gives "unable
     * to create new instance of class X because it is abstract and because it is not static and
     * possibly because it is not public". When no reason is found, only the base text remains; the
     * cause is always attached.
     */
    public static IllegalArgumentException P(Class cls, ReflectiveOperationException cause) {
        StringBuilder sb = new StringBuilder("unable to create new instance of class ");
        sb.append(cls.getName());
        ArrayList<String> reasons = new ArrayList<>();
        if (cls.isArray()) {
            reasons.add("because it is an array");
        } else if (cls.isPrimitive()) {
            reasons.add("because it is primitive");
        } else if (cls == Void.class) {
            reasons.add("because it is void");
        } else {
            if (Modifier.isInterface(cls.getModifiers())) {
                reasons.add("because it is an interface");
            } else if (Modifier.isAbstract(cls.getModifiers())) {
                reasons.add("because it is abstract");
            }
            if (cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers())) {
                reasons.add("because it is not static");
            }
            // The no-argument constructor check runs only for public classes, since getConstructor
            // finds only public constructors.
            if (!Modifier.isPublic(cls.getModifiers())) {
                reasons.add("possibly because it is not public");
            } else {
                try {
                    cls.getConstructor();
                } catch (NoSuchMethodException unused) {
                    reasons.add("because it has no accessible default constructor");
                }
            }
        }
        boolean first = true;
        for (String reason : reasons) {
            if (!first) {
                sb.append(" and");
            } else {
                first = false;
            }
            sb.append(" ");
            sb.append(reason);
        }
        return new IllegalArgumentException(sb.toString(), cause);
    }

    /**
     * Inflates a layout. When attachToRoot is true and a parent is given, inflate adds the view to
     * the parent and returns the parent. Otherwise it returns the new view and uses the parent
     * only for layout parameters.
     */
    public static final View Q(Context context, int layoutId, ViewGroup viewGroup, boolean attachToRoot) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        LayoutInflater from = LayoutInflater.from(context);
        AccountUtils.checkNotNullExpressionValue(from, "from(...)");
        View inflate = from.inflate(layoutId, viewGroup, attachToRoot);
        AccountUtils.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    /** Inflates without a parent (R with the parent defaulted). */
    public static View R(Context context, int layoutId) {
        return R(context, layoutId, null, 2);
    }

    /**
     * Bit 2 of defaultsMask replaces the parent with null. Every call passes attachToRoot false,
     * so the view is never added to the parent here. The two-argument form passes mask 2 and so
     * inflates with no parent.
     */
    public static View R(Context context, int layoutId, ViewGroup recyclerView, int defaultsMask) {
        if ((defaultsMask & 2) != 0) {
            recyclerView = null;
        }
        return Q(context, layoutId, recyclerView, false);
    }

    /**
     * True for generic array types such as T[] and for array classes; a ParameterizedType or a
     * non-array class gives false.
     */
    public static boolean S(Type type) {
        return (type instanceof GenericArrayType) || ((type instanceof Class) && ((Class) type).isArray());
    }

    /**
     * True when either class is assignable from the other, so argument order does not matter. For
     * example Number and Integer are related, while String and Integer are not.
     */
    public static boolean T(Class cls, Class cls2) {
        return cls.isAssignableFrom(cls2) || cls2.isAssignableFrom(cls);
    }

    /**
     * Accepts the 2xx status range: 200 and 299 pass, while 199 and 300 do not.
     */
    public static boolean U(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Each system-feature lookup runs only while its static field is still null, and later calls
     * reuse the cached Boolean. The return value is the cached result for the second feature.
     */
    public static boolean V(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (a == null) {
            a = packageManager.hasSystemFeature("android.hardware.type.watch");
        }
        a.booleanValue();
        if (b == null) {
            b = context.getPackageManager().hasSystemFeature("cn.google");
        }
        if (b) {
            return true;
        }
        return false;
    }

    public static Iterable W(Object obj) {
        return Types.iterableOf(obj);
    }

    /**
     * Calls F and maps any Throwable thrown there to a Kotlin Result failure, which is then
     * reported as null. Together with F, this makes the wrapper walk return null instead of
     * throwing.
     */
    public static final Object X(Context context) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        Object result;
        try {
            result = F(context);
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        return result instanceof Result.Failure ? null : result;
    }

    /**
     * Applies the configuration's font weight adjustment to a typeface. It returns null when there
     * is nothing to adjust: no typeface, an adjustment of 0, or Integer.MAX_VALUE. The new weight
     * is clamped to 1..1000; for example weight 400 with adjustment 300 gives 700, and 900 with
     * 300 gives 1000. Italic style is kept.
     */
    public static Typeface Y(Configuration configuration, Typeface typeface) {
        if (configuration.fontWeightAdjustment == Integer.MAX_VALUE || configuration.fontWeightAdjustment == 0 || typeface == null) {
            return null;
        }
        return Typeface.create(typeface, MathUtils.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
    }

    /**
     * Creates an instance through the no-argument constructor. Access and instantiation failures
     * are rethrown as the IllegalArgumentException from P, which explains the likely cause.
     */
    public static Object Z(Class cls) {
        try {
            return cls.newInstance();
        } catch (IllegalAccessException e) {
            throw P(cls, e);
        } catch (InstantiationException e2) {
            throw P(cls, e2);
        }
    }

    /**
     * Creates a channel with Kotlin-style default arguments: bit 1 of defaultsMask forces capacity
     * 0, and bit 2 forces onBufferOverflow to 1. For example a(5, 3, 0) keeps capacity 5 and picks
     * values()[2], DROP_LATEST, while a(5, 3, 3) gives capacity 0 with SUSPEND.
     */
    public static Channel a(int capacity, int onBufferOverflow, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            capacity = 0;
        }
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = 1;
        }
        // onBufferOverflow is the BufferOverflow ordinal + 1 (1 = SUSPEND).
        return ChannelKt.Channel(capacity, BufferOverflow.values()[onBufferOverflow - 1], null);
    }

    public static void a0(View view, EditorInfo editorInfo, InputConnection inputConnection) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
        }
    }

    /**
     * Fetches portrait image info for a token. A missing device id returns "USS-C0201" without
     * making any request, and a 200 response fills version and url from the INFO object. A JSON or
     * parse failure, or a non-200 response without a readable code, gives "USS-C0200", and
     * HttpException gives "USS-C0203". If uri is missing, version is already set when error is
     * recorded.
     */
    public static PortraitResult b(Context context, String realm, String token) {
        PortraitResult portraitResult = new PortraitResult();
        String deviceId = AccountTypeUtils.getDeviceId(context);
        if (deviceId == null) {
            portraitResult.error = "USS-C0201";
            return portraitResult;
        }
        String[] params = {"deviceidtype", AccountTypeUtils.getDeviceIdType(), "deviceid", deviceId, "lpsust", token, "realm", realm};
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            HttpResponse response = c_2.e(2, "uki/1.0/getimageinfo", params, headers);
            if (response.statusCode == 200) {
                try {
                    JSONObject info = new JSONObject(response.getBody()).getJSONObject("INFO");
                    portraitResult.version = info.getString("versionkey");
                    portraitResult.url = info.getString("uri");
                } catch (JSONException e) {
                    portraitResult.error = "USS-C0200";
                    e.printStackTrace();
                } catch (ParseException e2) {
                    portraitResult.error = "USS-C0200";
                    e2.printStackTrace();
                }
            } else {
                String errorCode = CoroutineUtils.parseErrorCode(response);
                if (TextUtils.isEmpty(errorCode)) {
                    portraitResult.error = "USS-C0200";
                } else {
                    portraitResult.error = errorCode;
                }
            }
        } catch (HttpException unused) {
            portraitResult.error = "USS-C0203";
        }
        return portraitResult;
    }

    /**
     * Copies the content at uri into crop.jpg under directory, replacing any existing file, and
     * returns that file. Both streams are closed by try-with-resources in reverse order. Any
     * exception, including one from a null stream returned by the resolver, yields null.
     */
    public static File c(NewBaseActivity activity, Uri uri, String directory) {
        File file = new File(directory, "crop.jpg");
        try (InputStream input = activity.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            // Copies in 4096-byte chunks. read returns -1 only at end of stream, and write uses
            // the count actually read, so a short final chunk is not padded.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the server to send a verification code. It returns null on a 200 response; otherwise it
     * returns the parsed code for other statuses, or "USS-C0203" when HttpException is thrown.
     */
    public static String d(int type, Context context, String userName, String areaCode, String serialKey, String code) {
        String language = AccountTypeUtils.getLanguage(context);
        String vendor = Build.MANUFACTURER;
        String model = Build.MODEL;
        String source = AccountTypeUtils.getSource(context);
        // The sign value covers userName followed by the configured realm and secret, joined in
        // that order before signing.
        String sign = AccountTypeUtils.sign(CoroutineUtils.builderFor(userName)
                .append((String) ConfigHolder.current().realm)
                .append((String) ConfigHolder.current().secret).toString());
        String[] params = {"realm", (String) ConfigHolder.current().realm, "source", source, "type", String.valueOf(type),
                "lang", language, "areacode", areaCode, "userName", userName, "sign", sign, "devicecategory", "unknown",
                "devicevendor", vendor, "devicefamily", "unknown", "devicemodel", model, "serialKey", serialKey,
                "code", code};
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The Authorization header is built from the configured key and a JSON body holding
        // userName and areacode. If building the JSON fails, the error is only logged and the
        // request is made without that header.
        try {
            JSONObject payload = new JSONObject();
            payload.put("userName", userName);
            payload.put("areacode", areaCode);
            headers.put("Authorization", AccountTypeUtils.buildAuthorization((String) ConfigHolder.current().key, payload.toString()));
        } catch (JSONException e) {
            Log.i("LenovoIdServerApi", e.toString());
        }
        try {
            HttpResponse response = c_2.e(2, "web/v2/sendcode?", params, headers);
            if (response.statusCode == 200) {
                // A 200 status returns null, which is this method's success value.
                return null;
            }
            return CoroutineUtils.parseErrorCode(response);
        } catch (HttpException e2) {
            AppScope.logWarning("getVerifyCodeSafeV2", e2);
            return "USS-C0203";
        }
    }

    /**
     * Requests token data using the preTgtCode and verifier held in the session, so it relies on i
     * having stored a verifier first. It returns "USS-C0201" when there is no device id and "0"
     * when HttpException is thrown. A 200 response gives the body read by BitmapUtils.readBody, or
     * "USS-C0200" if that is null; any other status returns the value of c_2.h(response).
     */
    public static String e(TwoStepVerifyByCodeActivity activity, String account) {
        String deviceId = AccountTypeUtils.getDeviceId(activity);
        if (deviceId == null) {
            return "USS-C0201";
        }
        f(account);
        String[] params = {"lang", AccountTypeUtils.getLanguage(activity), "source", AccountTypeUtils.getSource(activity),
                "deviceidtype", AccountTypeUtils.getDeviceIdType(), "deviceid", deviceId, "devicecategory", "unknown",
                "devicevendor", Build.MANUFACTURER, "devicefamily", "unknown", "devicemodel", Build.MODEL,
                "osversion", Build.VERSION.RELEASE, "osname", "Android", "realm", (String) ConfigHolder.current().realm,
                "preTgtCode", (String) SessionHolder.current().preTgtCode, "verifier", (String) SessionHolder.current().verifier};
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse response;
        try {
            response = c_2.g("client/token/v1/get", params, headers);
        } catch (HttpException e) {
            AppScope.logError("getTgtData", e);
            return String.valueOf(0);
        }
        String result;
        if (response.statusCode == 200) {
            result = BitmapUtils.readBody(response);
            if (result == null) {
                result = "USS-C0200";
            }
        } else {
            result = c_2.h(response);
        }
        return result;
    }

    /**
     * Picks the account field name from the account text: any text containing '@' gives "email",
     * and everything else, including null, gives "msisdn". i uses the result as a parameter name.
     */
    public static String f(String account) {
        return (account == null || !account.contains("@")) ? "msisdn" : "email";
    }

    /**
     * Creates a fixed pool sized one less than the processor count, clamped to 2..4 threads: 8
     * processors give 4, 4 give 3, and 1 or 2 give 2. The daemon flag is applied to each thread,
     * so a daemon pool does not keep the JVM alive.
     */
    public static final ExecutorService g(boolean daemon) {
        ThreadFactory workThreadFactory = new ThreadFactoryBuilder().setDaemon(daemon).build();
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), workThreadFactory);
        AccountUtils.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(\n    \u2026)),\n        factory\n    )");
        return newFixedThreadPool;
    }

    /**
     * Uploads portrait image data and reads back version and url the same way b does, with one
     * more case: a ParseException around the whole request also gives "USS-C0200".
     */
    public static PortraitResult h(Context context, String realm, String token, String imageData) {
        PortraitResult portraitResult = new PortraitResult();
        String deviceId = AccountTypeUtils.getDeviceId(context);
        if (deviceId == null) {
            portraitResult.error = "USS-C0201";
            return portraitResult;
        }
        String deviceIdType = AccountTypeUtils.getDeviceIdType();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse response = c_2.e(2, "uki/1.0/uploadjhtml",
                    new String[]{"deviceidtype", deviceIdType, "deviceid", deviceId, "lpsust", token, "realm", realm, "imagedata", imageData}, headers);
            if (response.statusCode == 200) {
                try {
                    JSONObject info = new JSONObject(response.getBody()).getJSONObject("INFO");
                    portraitResult.version = info.getString("versionkey");
                    portraitResult.url = info.getString("uri");
                } catch (JSONException e) {
                    portraitResult.error = "USS-C0200";
                    e.printStackTrace();
                } catch (ParseException e2) {
                    portraitResult.error = "USS-C0200";
                    e2.printStackTrace();
                }
            } else {
                String errorCode = CoroutineUtils.parseErrorCode(response);
                if (TextUtils.isEmpty(errorCode)) {
                    portraitResult.error = "USS-C0200";
                } else {
                    portraitResult.error = errorCode;
                }
            }
        } catch (HttpException unused) {
            portraitResult.error = "USS-C0203";
        } catch (ParseException unused2) {
            portraitResult.error = "USS-C0200";
        }
        // Runs for every outcome once a device id exists, reporting a metric with the token
        // whether or not the upload succeeded; only the early return for a missing device id skips
        // it.
        c_2.l(context, token, new MetricPayload("nucav"));
        return portraitResult;
    }

    /**
     * Resolves a class type variable to the concrete type that the given types bind to it;
     * variables declared by methods or constructors give null. The types are searched from last to
     * first for a parameterization of the declaring class. The variable's position among that
     * class's type parameters then picks the argument. An argument that is itself a variable is
     * resolved again, and the variable is kept when that fails.
     */
    public static Type h0(List list, TypeVariable typeVariable) {
        GenericDeclaration genericDeclaration = typeVariable.getGenericDeclaration();
        if (genericDeclaration instanceof Class) {
            Class cls = (Class) genericDeclaration;
            int index = list.size();
            ParameterizedType parameterizedType;
            // Search the types from the last one backwards for a parameterization of the declaring class
            for (parameterizedType = null; parameterizedType == null && --index >= 0;
                    parameterizedType = M((Type) list.get(index), cls)) {
            }
            if (parameterizedType != null) {
                TypeVariable[] typeParameters = genericDeclaration.getTypeParameters();
                int i;
                // Finds the variable's position by equality, which matches the same variable of
                // the same declaring class.
                for (i = 0; i < typeParameters.length && !typeParameters[i].equals(typeVariable); i++) {
                }
                Type type = parameterizedType.getActualTypeArguments()[i];
                if (type instanceof TypeVariable) {
                    Type resolved = h0(list, (TypeVariable) type);
                    if (resolved != null) {
                        return resolved;
                    }
                }
                return type;
            }
        }
        return null;
    }

    /**
     * Logs in with account and password and returns token data or an error code. The password is
     * sent as its MD5 digest with passwordEncryptionType 1, and the account is sent under the
     * field name chosen by f.
     */
    public static String i(Context context, String account, String password) {
        String deviceId = AccountTypeUtils.getDeviceId(context);
        if (deviceId == null) {
            return "USS-C0201";
        }
        String accountType = f(account);
        Md5Util.getInstance().getClass();
        String[] params = {"lang", AccountTypeUtils.getLanguage(context), "source", AccountTypeUtils.getSource(context),
                "deviceidtype", AccountTypeUtils.getDeviceIdType(), "deviceid", deviceId, "devicecategory", "unknown",
                "devicevendor", Build.MANUFACTURER, "devicefamily", "unknown", "devicemodel", Build.MODEL,
                "osversion", Build.VERSION.RELEASE, "osname", "Android", "password", Md5Util.md5(password),
                "imsi", "unknown", "passwordEncryptionType", "1", "realm", (String) ConfigHolder.current().realm,
                accountType, account};
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("api-v", "2");
        // A fresh random UUID without dashes (32 hex characters) is stored as the session verifier
        // before the request, so that e can send it later; the header carries only its signed
        // form.
        String challenge = UUID.randomUUID().toString().replaceAll("-", "");
        SessionHolder.current().verifier = challenge;
        headers.put("challenge", AccountTypeUtils.sign(challenge));
        HttpResponse response;
        try {
            response = c_2.g("authen/1.2/tgt/user/get", params, headers);
        } catch (HttpException e) {
            AppScope.logError("getTgtData", e);
            return "USS-C0203";
        }
        String result;
        if (response.statusCode == 200) {
            result = BitmapUtils.readBody(response);
            if (result == null) {
                // An unreadable 200 body yields "USS-0x0207" when the session already holds a tgt,
                // and "USS-C0200" otherwise.
                if (TextUtils.isEmpty((String) SessionHolder.current().tgt)) {
                    result = "USS-C0200";
                } else {
                    result = "USS-0x0207";
                }
            }
        } else {
            result = c_2.h(response);
        }
        return result;
    }

    /**
     * Creates a listener, lets block configure its callbacks, and only then installs it, replacing
     * any listener already on the seek bar.
     */
    public static final void i0(SeekBar seekBar, Function1<? super SeekBarChangeListener, ?> block) {
        SeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener();
        block.invoke(seekBarChangeListener);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Logs a tgt out and records the outcome only through the log call at the end; nothing is
     * returned. Status 200 is logged as 0. For other statuses, a body code whose first three
     * characters match USS (ignoring case) replaces the status with the number after its fourth
     * character, so "USS-1234" gives 1234.
     */
    public static void j(Context context, String tgt) {
        String[] params = {"source", AccountTypeUtils.getSource(context), "lang", AccountTypeUtils.getLanguage(context), "lpsutgt", tgt};
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse response;
        try {
            response = c_2.e(2, "authen/1.2/clientlogout", params, headers);
        } catch (HttpException e) {
            AppScope.logError("logout", e);
            return;
        }
        int status = response.statusCode;
        if (status != 200) {
            String errorCode;
            try {
                // A body that cannot be read or parsed is printed and treated as having no code,
                // so the HTTP status is what gets logged.
                errorCode = BitmapUtils.readErrorCode(new StringReader(response.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = null;
            }
            if (errorCode != null && errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
                status = Integer.valueOf(errorCode.substring(4));
            }
        } else {
            status = 0;
        }
        E_2.w("handleStatusCodeRetInt : ", status, "HttpUtil");
    }

    /**
     * Returns the position in lineStarts of index+1, searching only the first lines.length
     * entries, or the insertion point when the value is absent. With lineStarts [0, 10, 25], index
     * 9 searches for 10 and returns 1. Index 12 searches for 13; the search ends with low at 2,
     * and 2 is returned.
     */
    public static final int j0(RemoteFile remoteFile, int index) {
        AccountUtils.checkNotNullParameter(remoteFile, "<this>");
        int target = index + 1;
        int count = remoteFile.lines.length;
        int[] starts = remoteFile.lineStarts;
        AccountUtils.checkNotNullParameter(starts, "<this>");
        int high = count - 1;
        int low = 0;
        // Binary search for target; a miss yields the insertion point
        while (true) {
            int found;
            if (low <= high) {
                found = (low + high) >>> 1;
                int value = starts[found];
                if (value < target) {
                    low = found + 1;
                    continue;
                }
                if (value > target) {
                    high = found - 1;
                    continue;
                }
            } else {
                found = -low - 1;
            }
            // A miss is encoded as -low-1 and then undone with bitwise not, since ~(-low-1) equals
            // low; for example -3 becomes 2. Hits are returned unchanged.
            return found < 0 ? ~found : found;
        }
    }

    /**
     * Sets up four capture items inside viewGroup, each with its icon and label from l, a
     * visibility, and a click listener carrying its own index 0 to 3. An item is visible (0) only
     * when its capture type is in supportTypes and, for the camera and the two scan modes, an
     * activity resolves its intent. The scan items also need their feature flags, and hidden items
     * use 8, GONE.
     */
    public static final void k(ViewGroup viewGroup, List supportTypes, CaptureLambda captureLambda) {
        AccountUtils.checkNotNullParameter(supportTypes, "supportTypes");
        ViewGroup cameraItem = (ViewGroup) viewGroup.findViewById(2131296473);
        AccountUtils.checkNotNull(cameraItem);
        l(cameraItem, 2131231341, 2131886966);
        boolean hasCamera = supportTypes.contains(CaptureType.Camera);
        // Starts visible and is only lowered to 8 by the doc-scan checks below.
        int docScanVisibility = 0;
        cameraItem.setVisibility((hasCamera && new Intent("android.media.action.IMAGE_CAPTURE")
                .resolveActivity(cameraItem.getContext().getPackageManager()) != null) ? 0 : 8);
        cameraItem.setOnClickListener(new CaptureSourceClickListener(cameraItem, captureLambda, 0));
        ViewGroup albumItem = (ViewGroup) viewGroup.findViewById(2131296351);
        AccountUtils.checkNotNull(albumItem);
        l(albumItem, 2131231111, 2131886223);
        albumItem.setVisibility(supportTypes.contains(CaptureType.Album) ? 0 : 8);
        albumItem.setOnClickListener(new CaptureSourceClickListener(albumItem, captureLambda, 1));
        ViewGroup slideScanItem = (ViewGroup) viewGroup.findViewById(2131297185);
        AccountUtils.checkNotNull(slideScanItem);
        l(slideScanItem, 2131231325, 2131886112);
        int slideScanVisibility;
        if (supportTypes.contains(CaptureType.SlideScan) && new Intent("motorola.camera.intent.action.SLIDE_SCAN")
                .resolveActivity(slideScanItem.getContext().getPackageManager()) != null) {
            Context context = viewGroup.getContext();
            AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
            // Slide scan needs SystemPropertiesReader.enabled as well as its feature flag, while
            // doc scan needs only its flag.
            if (SystemPropertiesReader.enabled && FeatureConfig.isEnabled(context, "support_scan_ppt")) {
                slideScanVisibility = 0;
            } else {
                slideScanVisibility = 8;
            }
        } else {
            slideScanVisibility = 8;
        }
        slideScanItem.setVisibility(slideScanVisibility);
        slideScanItem.setOnClickListener(new CaptureSourceClickListener(slideScanItem, captureLambda, 2));
        ViewGroup docScanItem = (ViewGroup) viewGroup.findViewById(2131296605);
        AccountUtils.checkNotNull(docScanItem);
        l(docScanItem, 2131231136, 2131886110);
        if (supportTypes.contains(CaptureType.DocScan) && new Intent("motorola.camera.intent.action.DOC_SCAN")
                .resolveActivity(docScanItem.getContext().getPackageManager()) != null) {
            Context context = viewGroup.getContext();
            AccountUtils.checkNotNullExpressionValue(context, "getContext(...)");
            if (!FeatureConfig.isEnabled(context, "support_scan_doc")) {
                docScanVisibility = 8;
            }
        } else {
            docScanVisibility = 8;
        }
        docScanItem.setVisibility(docScanVisibility);
        docScanItem.setOnClickListener(new CaptureSourceClickListener(docScanItem, captureLambda, 3));
    }

    /**
     * Builds a progression over the same first and last values with a new step size; zero or a
     * negative step is rejected. For example 1..10 with step 3 gives 1, 4, 7, 10.
     */
    public static IntProgression k0(IntRange range, int step) {
        AccountUtils.checkNotNullParameter(range, "<this>");
        boolean positive = step > 0;
        Integer boxedStep = step;
        if (!positive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
        }
        // The range's own step decides the sign: a step of 0 or less makes the new step negative,
        // otherwise it stays positive.
        int signedStep = range.getStep() <= 0 ? -step : step;
        return IntProgression.Companion.fromClosedRange(range.getFirst(), range.getLast(), signedStep);
    }

    /**
     * Fills an item's icon and label through child views looked up by fixed ids, so every item
     * passed in must contain both children.
     */
    public static final void l(ViewGroup viewGroup, int iconRes, int textRes) {
        ((ImageView) viewGroup.findViewById(2131296732)).setImageResource(iconRes);
        ((TextView) viewGroup.findViewById(2131297277)).setText(textRes);
    }

    /**
     * Rethrows virtual machine errors, thread death and linkage errors, and returns normally for
     * any other throwable. This lets a catch-all handler pass those three kinds through while
     * handling the rest.
     */
    public static void l0(Throwable th) {
        if (th instanceof VirtualMachineError) {
            throw ((VirtualMachineError) th);
        }
        if (th instanceof ThreadDeath) {
            throw ((ThreadDeath) th);
        }
        if (th instanceof LinkageError) {
            throw ((LinkageError) th);
        }
    }

    /**
     * Fetches the profile fields listed in the semicolon-separated items value. A 200 response is
     * parsed into the result by CoroutineUtils.parseUserInfo. A missing device id, other statuses
     * and HttpException give the same error codes as in b.
     */
    public static UserInfoResult m(Context context, String realm, String token) {
        UserInfoResult userInfoResult = new UserInfoResult(1);
        String deviceId = AccountTypeUtils.getDeviceId(context);
        if (deviceId == null) {
            userInfoResult.error = "USS-C0201";
            return userInfoResult;
        }
        String[] params = {"deviceidtype", AccountTypeUtils.getDeviceIdType(), "deviceid", deviceId, "lpsust", token,
                "realm", realm, "items", "username;sex;nickname;birthday;address;url;firstname;lastname;"};
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            HttpResponse response = c_2.e(2, "uki/1.0/getukiuserinfohtml", params, headers);
            if (response.statusCode == 200) {
                CoroutineUtils.parseUserInfo(response, userInfoResult);
            } else {
                String errorCode = CoroutineUtils.parseErrorCode(response);
                if (TextUtils.isEmpty(errorCode)) {
                    userInfoResult.error = "USS-C0200";
                } else {
                    userInfoResult.error = errorCode;
                }
            }
        } catch (HttpException unused) {
            userInfoResult.error = "USS-C0203";
        }
        return userInfoResult;
    }

    /**
     * Copies a collection into a new array of exactly its size with component type cls. Primitive
     * types are filled element by element because toArray cannot produce a primitive array.
     * Array.set unboxes, so [1, 2] with int.class gives int[]{1, 2}, and a null element there
     * throws IllegalArgumentException.
     */
    public static Object m0(Collection collection, Class cls) {
        if (cls.isPrimitive()) {
            Object array = Array.newInstance((Class<?>) cls, collection.size());
            int i = 0;
            for (Object element : collection) {
                Array.set(array, i, element);
                i++;
            }
            return array;
        }
        return collection.toArray((Object[]) Array.newInstance((Class<?>) cls, collection.size()));
    }

    /**
     * Returns the peak absolute sample value in the buffer, from 0 to 128, since Math.abs(-128) is
     * 128 for an int.
     */
    public static final int n(byte[] audioBufferArray) {
        AccountUtils.checkNotNullParameter(audioBufferArray, "audioBufferArray");
        int peak = 0;
        for (byte b : audioBufferArray) {
            int abs = Math.abs((int) b);
            if (abs > peak) {
                peak = abs;
            }
        }
        // A loud peak repeating the previous one is varied by a random amount
        if (e == peak && peak > 120) {
            Random.Default.getClass();
            // For example, after a peak of 127, another raw peak of 127 becomes 127 minus 5..99,
            // so 28..122. The adjusted value is what gets stored in e, so a third raw 127 is
            // compared against it rather than against 127.
            peak -= Random.Default.nextInt(5, 100);
        }
        e = peak;
        return peak;
    }

    public static void n0() {
        AccountUtils.checkNotNullParameter(null, "info");
        throw null;
    }

    /**
     * Checks that two node arrays have the same shape: equal length, the same command at each
     * position and the same number of parameters. Parameter values are not compared, and a null
     * array on either side gives false.
     */
    public static boolean o(PathNode[] nodes, PathNode[] otherNodes) {
        if (nodes == null || otherNodes == null || nodes.length != otherNodes.length) {
            return false;
        }
        for (int i = 0; i < nodes.length; i++) {
            PathNode node = nodes[i];
            char type = node.type;
            PathNode otherNode = otherNodes[i];
            if (type != otherNode.type || node.params.length != otherNode.params.length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a short toast (duration 0) with a string resource; p0 does the same for literal text.
     */
    public static void o0(Context context, int resId) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        Toast.makeText(context, resId, 0).show();
    }

    public static void p0(Context context, String message) {
        AccountUtils.checkNotNullParameter(context, "<this>");
        Toast.makeText(context, message, 0).show();
    }

    /**
     * Closes closeable while preserving an earlier failure. With no cause, a close failure
     * propagates. With a cause, a close failure is attached to the cause as suppressed and is not
     * thrown. A null closeable does nothing.
     */
    public static final void r(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        AppScope.addSuppressed(cause, closeError);
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave this method unchanged and
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the range from start up to but not including endExclusive, so r0(0, 5) covers 0..4
     * and r0(5, 5) is empty. An end of Integer.MIN_VALUE returns the empty range directly, because
     * endExclusive - 1 would overflow to Integer.MAX_VALUE.
     */
    public static IntRange r0(int start, int endExclusive) {
        return endExclusive <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(start, endExclusive - 1);
    }

    /**
     * Caps value at maximum with no lower bound; a NaN value fails the comparison and is returned
     * as it is.
     */
    public static float s(float value, float maximum) {
        return value > maximum ? maximum : value;
    }

    /**
     * Clamps value into the range's first..last bounds: for example 15 into 1..10 gives 10, and -3
     * gives 1. An empty range is rejected because it has no value to return.
     */
    public static int t(int value, IntRange range) {
        AccountUtils.checkNotNullParameter(range, "range");
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + ".");
        }
        int first = Integer.valueOf(range.getFirst()).intValue();
        int last = Integer.valueOf(range.getLast()).intValue();
        return value < first ? first : value > last ? last : value;
    }

    /**
     * Same clamping for longs with explicit bounds. Equal bounds are allowed and force that single
     * value, while a minimum above the maximum is rejected.
     */
    public static long u(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        return value < minimum ? minimum : value > maximum ? maximum : value;
    }

    /**
     * Null-tolerant comparison: identical references, including two nulls, are equal, and null
     * orders before any non-null value.
     */
    public static int v(Comparable comparable, Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    /**
     * Copies source into a new array of newLength, truncating or padding with zeros. For example
     * [1, 2, 3] with 5 gives [1, 2, 3, 0, 0], and with 2 gives [1, 2]. x uses it to trim its
     * oversized buffer to the numbers actually parsed.
     */
    public static float[] w(float[] source, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int length = source.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int min = Math.min(newLength, length);
        float[] copy = new float[newLength];
        System.arraycopy(source, 0, copy, 0, min);
        return copy;
    }

    /**
     * Splits SVG-style path data into one PathNode per command letter, holding that command's
     * numbers. A null string gives null, and an empty string gives an empty array.
     */
    public static PathNode[] x(String pathData) {
        if (pathData == null) {
            return null;
        }
        ArrayList<PathNode> nodes = new ArrayList<>();
        int start = 0;
        int end;
        // The first character is taken as a command, so the scan for the next one starts at index
        // 1; each pass cuts out the text between two command letters.
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents
            for (; end < pathData.length(); end++) {
                char ch = pathData.charAt(end);
                // Each product is zero or negative only when ch lies between its two bounds, so
                // the test stops on any ASCII letter other than 'e' or 'E'.
                if (((ch - 90) * (ch - 65) <= 0 || (ch - 122) * (ch - 97) <= 0) && ch != 'e'
                        && ch != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (segment.length() > 0) {
                float[] values;
                // Close commands take no numbers, so z and Z get an empty parameter array without
                // parsing.
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // A segment cannot hold more numbers than characters, so its length bounds
                        // the buffer, which w trims afterwards.
                        float[] parsed = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        // Parsing starts at 1 to skip the command letter.
                        int position = 1;
                        while (position < length) {
                            boolean previousWasExponent = false;
                            boolean seenDot = false;
                            boolean endFound = false;
                            // The character ending this number also starts the next one
                            boolean endStartsNext = false;
                            int scan;
                            // Scans one number. A space or comma ends it. A minus sign that is not
                            // the first character and does not follow an exponent letter ends it
                            // and starts the next one, and a second decimal point does the same.
                            // For example "M10-5.5.5" yields 10, -5.5 and 0.5.
                            for (scan = position; scan < segment.length(); scan++) {
                                char ch = segment.charAt(scan);
                                if (ch != ' ') {
                                    if (ch != 'E' && ch != 'e') {
                                        switch (ch) {
                                            case ',':
                                                previousWasExponent = false;
                                                endFound = true;
                                                break;
                                            case '-':
                                                if (scan != position && !previousWasExponent) {
                                                    previousWasExponent = false;
                                                    endFound = true;
                                                    endStartsNext = true;
                                                    break;
                                                }
                                                previousWasExponent = false;
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    previousWasExponent = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                previousWasExponent = false;
                                                endFound = true;
                                                endStartsNext = true;
                                                break;
                                            default:
                                                previousWasExponent = false;
                                                break;
                                        }
                                    } else {
                                        previousWasExponent = true;
                                    }
                                } else {
                                    previousWasExponent = false;
                                    endFound = true;
                                }
                                if (endFound) {
                                    break;
                                }
                            }
                            // Empty spans, such as the gap between two separators in a row, add
                            // nothing.
                            if (position < scan) {
                                parsed[count] = Float.parseFloat(segment.substring(position, scan));
                                count++;
                            }
                            // When the ending character starts the next number it must not be
                            // skipped, so position stays on it.
                            if (endStartsNext) {
                                position = scan;
                            } else {
                                position = scan + 1;
                            }
                        }
                        values = w(parsed, count);
                    } catch (NumberFormatException e) {
                        throw new RuntimeException(E_2.concat("error in parsing \"", segment, "\"").toString(), e);
                    }
                } else {
                    values = new float[0];
                }
                char type = segment.charAt(0);
                PathNode pathNode = new PathNode();
                pathNode.type = type;
                pathNode.params = values;
                nodes.add(pathNode);
            }
            start = end;
        }
        // The outer loop exits before handling a command that is the last character, such as the
        // final Z in "M0 0Z", so that lone letter is added here with no numbers. The same check
        // turns a one-character string into a single node.
        if (end - start == 1 && start < pathData.length()) {
            char type = pathData.charAt(start);
            float[] values = new float[0];
            PathNode pathNode = new PathNode();
            pathNode.type = type;
            pathNode.params = values;
            nodes.add(pathNode);
        }
        return nodes.toArray(new PathNode[nodes.size()]);
    }

    /**
     * Converts path data to an android Path via x and PathNode.toPath; null data gives null.
     * Failures inside the conversion are rethrown with the path data in the message, while parse
     * failures from x propagate with x's own message.
     */
    public static Path y(String pathData) {
        Path path = new Path();
        PathNode[] nodes = x(pathData);
        if (nodes != null) {
            try {
                PathNode.toPath(nodes, path);
                return path;
            } catch (RuntimeException e) {
                throw new RuntimeException(E_2.format("Error in parsing ", pathData), e);
            }
        }
        return null;
    }

    /**
     * Fetches the first and last name for a token. optString leaves a missing name as an empty
     * string instead of failing. JSON or parse failures give "USS-C0200", other statuses give the
     * parsed code or "USS-C0200", and HttpException gives "USS-C0203". Unlike m, no device id is
     * needed here.
     */
    public static UserInfoResult z(Context context, String realm, String token) {
        UserInfoResult userInfoResult = new UserInfoResult(1);
        String[] params = new String[8];
        params[0] = "lpsust";
        params[1] = token;
        params[2] = "realm";
        params[3] = realm;
        // Values are filled in after their keys: the source value goes in slot 5 and the language
        // in slot 7, which keeps the alternating key/value order.
        params[4] = "source";
        String language = AccountTypeUtils.getLanguage(context);
        params[5] = AccountTypeUtils.getSource(context);
        params[6] = "lang";
        params[7] = language;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            HttpResponse response = c_2.e(2, "userkeyinfo/1.1/get", params, headers);
            if (response.statusCode == 200) {
                try {
                    JSONObject jSONObject = new JSONObject(response.getBody());
                    userInfoResult.lastName = jSONObject.optString("lastName");
                    userInfoResult.firstName = jSONObject.optString("firstName");
                } catch (JSONException e) {
                    userInfoResult.error = "USS-C0200";
                    e.printStackTrace();
                } catch (ParseException e2) {
                    userInfoResult.error = "USS-C0200";
                    e2.printStackTrace();
                }
            } else {
                String errorCode = CoroutineUtils.parseErrorCode(response);
                if (TextUtils.isEmpty(errorCode)) {
                    userInfoResult.error = "USS-C0200";
                } else {
                    userInfoResult.error = errorCode;
                }
            }
        } catch (HttpException unused) {
            userInfoResult.error = "USS-C0203";
        }
        return userInfoResult;
    }

    /**
     * Returns 0 for any view by default; subclasses may override it, unlike the abstract callbacks
     * below, which they must implement.
     */
    public int N(View view) {
        return 0;
    }

    public int O() {
        return 0;
    }

    /**
     * No-op defaults for these edge and pointer callbacks, so subclasses override only the ones
     * they need.
     */
    public void b0(int edge, int pointerId) {
    }

    public void c0(int edge) {
    }

    public void d0(View view, int pointerId) {
    }

    public abstract int p(View view, int left);

    public abstract int q(View view, int top);

    public abstract void f0(View view, int left, int top);

    public abstract void g0(View view, float xVelocity, float yVelocity);

    public abstract void e0(int state);

    public abstract boolean q0(View view, int pointerId);

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable is
        // thrown as it is. The RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
