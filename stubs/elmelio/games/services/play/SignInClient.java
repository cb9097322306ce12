// Stand-in for Google sign-in: keeps the signed-in account name in memory.
package elmelio.games.services.play;

import android.content.Context;

public class SignInClient {
    private String accountName;

    public SignInClient(Context context, String clientId) {
    }

    /** Null while signed out. */
    public String getAccountName() {
        return accountName;
    }

    public void signIn(String accountName) {
        this.accountName = accountName;
    }
}
