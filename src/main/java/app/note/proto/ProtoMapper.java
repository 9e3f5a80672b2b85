/*
 * Converts a KeysetInfo summary into a KeysetProto. It copies the primary key id, then builds one
 * KeyProto per listed key and adds them in list order. Each KeyProto gets only four values from
 * the info: the key data's type URL, the output prefix type, the status and the key id.
 */
package app.note.proto;

import app.keyset.KeyInfo;
import app.keyset.KeyProto;
import app.keyset.KeyStatusType;
import app.keyset.KeysetInfo;
import app.keyset.KeysetProto;
import app.keyset.OutputPrefixType;

import com.google.crypto.tink.shaded.protobuf.w_2;

import java.nio.charset.Charset;
import java.util.List;

public abstract class ProtoMapper {
    public static final int DEFAULT_VALUE = 0;

    static {
        Charset.forName("UTF-8");
    }

    public static KeysetProto toProto(KeysetInfo keysetInfo) {
        w_2 keysetBuilder = KeysetProto.newBuilder();
        int primaryKeyId = keysetInfo.getPrimaryKeyId();
        keysetBuilder.f();
        KeysetProto.setPrimaryKeyId((KeysetProto) keysetBuilder.b, primaryKeyId);
        // An empty key list yields a keyset with only the primary key id set.
        for (KeyInfo keyInfo : (List<KeyInfo>) keysetInfo.getKeyList()) {
            w_2 keyBuilder = KeyProto.newBuilder();
            String typeUrl = keyInfo.getKeyData().getTypeUrl();
            keyBuilder.f();
            KeyProto.setTypeUrl((KeyProto) keyBuilder.b, typeUrl);
            OutputPrefixType outputPrefixType = keyInfo.getOutputPrefixType();
            keyBuilder.f();
            KeyProto.setOutputPrefixType((KeyProto) keyBuilder.b, outputPrefixType);
            KeyStatusType status = keyInfo.getStatus();
            keyBuilder.f();
            KeyProto.setStatus((KeyProto) keyBuilder.b, status);
            int keyId = keyInfo.getKeyId();
            keyBuilder.f();
            KeyProto.setKeyId((KeyProto) keyBuilder.b, keyId);
            // Each key is finished before it is added, so the output keeps the order of
            // getKeyList.
            KeyProto key = (KeyProto) keyBuilder.c();
            keysetBuilder.f();
            KeysetProto.addKey((KeysetProto) keysetBuilder.b, key);
        }
        return (KeysetProto) keysetBuilder.c();
    }
}
