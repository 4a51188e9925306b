/*
 * Looks up an organization by login code with a blocking call and stores a login result in the
 * shared preferences that PrefUtils and AccountUtils read.
 */
package repository;

import android.content.Context;
import api.ApiClient;
import com.podbean.app.podcast.model.Organization;
import java.io.IOException;
import util.PrefUtils;

public class LoginRepository {
    /** null for a code the server doesn't know */
    public Organization loadOrganization(String loginCode) throws IOException {
        return ApiClient.INSTANCE.restApiExt().reqOrganization(loginCode).execute().body();
    }

    public void submitLoginInfo(Context context, String accessToken, String refreshToken, String userId, String userName, String vip) {
        // apply() updates memory at once and disk later, so reads straight afterwards already see
        // these values; vip is kept as text and counts as VIP only when exactly "true".
        PrefUtils.INSTANCE.prefs(context).edit()
                .putString(PrefUtils.ACCESS_TOKEN, accessToken)
                .putString(PrefUtils.REFRESH_TOKEN, refreshToken)
                .putString("user_id", userId)
                .putString("user_name", userName)
                .putString(PrefUtils.VIP, vip)
                .apply();
    }
}
