/*
 * Firebase's network under Robolectric, which is the host's part: Firebase messaging sends each
 * registration, token deletion and topic change through GmsRpc.startRpc (Play services, then
 * Firebase's servers); here that one call is answered by this in-memory registration server.
 * Installed for every run by robolectric.properties (shadows=), with ShadowFirebaseMetadata.
 */
package stubs.host;

import android.os.Bundle;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.firebase.messaging.GmsRpc", isInAndroidSdk = false)
public class ShadowGmsRpc {

    /** Tokens handed out, by sender id. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Topics each token is subscribed to. */
    public static final Map<String, Set<String>> topics = new ConcurrentHashMap<>();

    public static void reset() {
        tokens.clear();
        topics.clear();
    }

    @Implementation
    protected Task<Bundle> startRpc(String to, String scope, Bundle extras) {
        Bundle answer = new Bundle();
        boolean delete = "1".equals(extras.getString("delete"));
        if (scope.startsWith("/topics/")) {
            // A topic change comes with the token as its target; delete=1 unsubscribes.
            Set<String> subscribed = topics.computeIfAbsent(to, key -> ConcurrentHashMap.newKeySet());
            String topic = scope.substring("/topics/".length());
            if (delete) subscribed.remove(topic); else subscribed.add(topic);
            answer.putString("registration_id", to);
        } else if (delete) {
            String token = tokens.remove(to);
            if (token != null) {
                topics.remove(token);
            }
            answer.putString("registration_id", "deleted");
        } else {
            answer.putString("registration_id", tokens.computeIfAbsent(to, key -> "token-" + key + "-" + (tokens.size() + 1)));
        }
        return Tasks.forResult(answer);
    }
}
