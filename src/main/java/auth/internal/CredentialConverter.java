package auth.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.a2_2;

/**
 * Converts a credential into its {@link a2_2} form for a tenant.
 */
public final class CredentialConverter {

    /** Converts a credential of a supported type; throws for any other type. */
    @NonNull
    public static a2_2
    buildCredentialTask(final m6.b_2 credential,
                        final @Nullable String tenantId) {
        r3.u_2.k(credential);
        // Types are tested in this order with isAssignableFrom, so a credential matches the first
        // listed type it extends. Reordering the branches can change which conversion runs.
        if (m6.j_2.class.isAssignableFrom(credential.getClass())) {
            return m6.j_2.X((m6.j_2) credential, tenantId);
        } else if (m6.d_2.class.isAssignableFrom(credential.getClass())) {
            return m6.d_2.X((m6.d_2) credential, tenantId);
        } else if (m6.q_2.class.isAssignableFrom(credential.getClass())) {
            return m6.q_2.X((m6.q_2) credential, tenantId);
        } else if (m6.i_2.class.isAssignableFrom(credential.getClass())) {
            return m6.i_2.X((m6.i_2) credential, tenantId);
        } else if (m6.p_2.class.isAssignableFrom(credential.getClass())) {
            return m6.p_2.X((m6.p_2) credential, tenantId);
        } else if (m6.a0_2.class.isAssignableFrom(credential.getClass())) {
            // This type converts through c0 rather than X.
            return m6.a0_2.c0((m6.a0_2) credential, tenantId);
        }
        // Any credential not matching a type above ends here.
        throw new IllegalArgumentException("Unsupported credential type.");
    }

}
