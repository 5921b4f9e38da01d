package auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.GetTokenResponse;
import com.google.firebase.FirebaseApp;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An implementation of {@link auth.FirebaseUser}.
 */
public class FirebaseUserImpl extends auth.FirebaseUser {

    /**
     * UserCreator reads fields by the same ids that writeToParcel writes, so the two must change
     * together.
     */
    public static final Parcelable.Creator<FirebaseUserImpl> CREATOR = new UserCreator();

    /** An encapsulated response. */
    private GetTokenResponse response;
    /** An encapsulated primary provider. */
    private UserInfoImpl primaryProvider;
    /** The name of the owning app. */
    private String appName;
    /** The class name recorded for this user. */
    private String userClassName;
    /** An encapsulated provider data ref. */
    private List<UserInfoImpl> providers;
    /** The ids of all providers other than the primary one. */
    private List<String> providerIds;
    /** An encapsulated version. */
    private String version;
    /**
     * Null means not yet computed; see isAnonymous.
     */
    private Boolean anonymousCache;
    private UserMetadata metadata;
    private boolean mustRefresh;
    private auth.IdpCredential credential;
    private MfaInfoList mfaInfo;

    /** Creates new user with given params. */
    FirebaseUserImpl(final GetTokenResponse response,
                     final UserInfoImpl primaryProvider,
                     final String appName,
                     final String userClassName,
                     final List<UserInfoImpl> providers,
                     final List<String> providerIds,
                     final String version,
                     final Boolean anonymousCache,
                     final UserMetadata metadata,
                     final boolean mustRefresh,
                     final auth.IdpCredential credential,
                     final MfaInfoList mfaInfo) {
        this.response = response;
        this.primaryProvider = primaryProvider;
        this.appName = appName;
        this.userClassName = userClassName;
        this.providers = providers;
        this.providerIds = providerIds;
        this.version = version;
        this.anonymousCache = anonymousCache;
        this.metadata = metadata;
        this.mustRefresh = mustRefresh;
        this.credential = credential;
        this.mfaInfo = mfaInfo;
    }

    /**
     * Creates a user for the given app from its provider data.
     */
    public FirebaseUserImpl(final FirebaseApp app,
                     final List<? extends auth.UserProfile> providers) {
        Preconditions.checkNotNull(app);
        // getApp passes this value to FirebaseApp.getInstance, so it must be a name that app lookup
        // accepts.
        this.appName = app.getName();
        this.userClassName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.version = "2";
        // Fills providers, providerIds and primaryProvider; an empty list throws, because no entry
        // is left to serve as primary.
        withProviders(providers);
    }

    /** Sets the stored credential. */
    public final void
    setCredential(final auth.IdpCredential credential) {
        this.credential = credential;
    }

    @Nullable
    public final auth.IdpCredential
    getCredential() {
        return credential;
    }

    /** Sets the user metadata. */
    public final void
    setMetadata(final UserMetadata last) {
        this.metadata = last;
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public String getProviderId() {
        return primaryProvider.getProviderId();
    }

    /** Sets the version and returns this user. */
    public final FirebaseUserImpl
    withVersion(final String newVersion) {
        this.version = newVersion;
        return this;
    }

    /** {@inheritDoc} */
    @Nullable
    @Override
    public String getDisplayName() {
        return primaryProvider.getDisplayName();
    }

    /** {@inheritDoc} */
    @Nullable
    @Override
    public String getEmail() {
        return primaryProvider.getEmail();
    }

    /** {@inheritDoc} */
    @Override
    public auth.AdditionalUserInfoMarker getUserMetadata() {
        return metadata;
    }

    @Override
    public final void
    setTokenResponse(final GetTokenResponse tokenResponse) {
        this.response = Preconditions.checkNotNull(tokenResponse);
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public List<? extends auth.UserProfile>
    getProviders() {
        return providers;
    }

    @NonNull
    @Override
    public String
    getUid() {
        return primaryProvider.getUid();
    }

    @Override
    public boolean
    isAnonymous() {
        // The flag is recomputed while it is unset or true, and kept once it is false; copy pins it
        // to false.
        if (anonymousCache == null || anonymousCache) {
            final GetTokenResponse meta = response;

            String type = "";
            if (meta != null) {
                final com.google.firebase.auth.GetTokenResult result = TokenResultFactory.parseTokenResult(meta.getAccessToken());

                if (result != null) {
                    type = result.getSignInProvider();
                }
            }
            // Anonymous means at most one provider entry and a token whose sign-in provider is not "custom".
            // With no response, type stays empty, so a single provider counts as anonymous.
            anonymousCache = getProviders().size() <= 1 && (type == null || !type.equals("custom"));
        }
        return anonymousCache;
    }

    @Nullable
    @Override
    public final List<String>
    getProviderIds() {
        return providerIds;
    }

    /** Accepts and saves user info datas. */
    @NonNull
    @Override
    public final auth.FirebaseUser withProviders(final List<? extends auth.UserProfile> datas) {
        Preconditions.checkNotNull(datas);
        // Both lists are rebuilt from scratch, replacing earlier data. primaryProvider is not
        // cleared, so an earlier primary survives a list without a "firebase" entry.
        providers = new ArrayList<>(datas.size());
        providerIds = new ArrayList<>(datas.size());

        for (int index = 0; index < datas.size(); index++) {
            final auth.UserProfile userInfo = datas.get(index);

            // The "firebase" entry becomes primary and is left out of providerIds, but it is still
            // added to providers.
            if (userInfo.getProviderId().equals("firebase")) {
                // Every entry must be a UserInfoImpl, or the cast throws ClassCastException.
                primaryProvider = (UserInfoImpl) userInfo;
            } else {
                providerIds.add(userInfo.getProviderId());
            }

            providers.add((UserInfoImpl) userInfo);
        }

        // Without a "firebase" entry, the first entry becomes primary; an empty list throws
        // IndexOutOfBoundsException here.
        if (primaryProvider == null) {
            primaryProvider = providers.get(0);
        }

        return this;
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public final FirebaseApp
    getApp() {
        return FirebaseApp.getInstance(appName);
    }

    @Nullable
    @Override
    public final String
    getTenantId() {
        String tenant = null;
        if (response != null && response.getAccessToken() != null) {
            // The tenant comes from the "tenant" entry of the "firebase" claim. No response, no
            // token string or no such claim gives null.
            final Map map = (Map) TokenResultFactory.parseTokenResult(this.response.getAccessToken()).getClaims().get("firebase");

            if (map != null) {
                tenant = (String) map.get("tenant");
            }
        }
        return tenant;
    }

    @Override
    public final auth.FirebaseUser copy() {
        this.anonymousCache = Boolean.FALSE;
        return this;
    }

    @NonNull
    @Override
    public final GetTokenResponse getTokenResponse() {
        return response;
    }

    @NonNull
    @Override
    public final String getRefreshTokenString() {
        return response.toJson();
    }

    @NonNull
    @Override
    public final String getRefreshToken() {
        return response.getRefreshToken();
    }

    @NonNull
    @Override
    public final String getAccessToken() {
        return getTokenResponse().getAccessToken();
    }

    /** {@inheritDoc} */
    @Override
    public final auth.ProviderDataHolder getMultiFactor() {
        return new UserMfaInfoProvider(this);
    }

    /** Stores the multi-factor infos. */
    @Override
    public final void
    setProviderData(final List<auth.UserInfo> infos) {
        this.mfaInfo = MfaInfoList.fromInfos(infos);
    }

    /**
     * Returns the stored refresh flag.
     */
    public final boolean
    isMustRefresh() {
        return mustRefresh;
    }

    /** Sets the refresh flag. */
    public final void
    setMustRefresh(final boolean refresh) {
        this.mustRefresh = refresh;
    }

    /** Returns the stored multi-factor infos. */
    @Nullable
    public final List<auth.UserInfo>
    getMfaInfos() {
        if (mfaInfo != null) {
            return mfaInfo.getInfos();
        }

        return java.util.Collections.emptyList();
    }

    public final List<UserInfoImpl>
    getProviders2() {
        return providers;
    }

    @Override
    public void
    writeToParcel(final Parcel parcel, final int flags) {
        int l = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 to 12 must match the cases in UserCreator.
        SafeParcelWriter.writeParcelable(parcel, 1, getTokenResponse(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, primaryProvider, flags, false);
        SafeParcelWriter.writeString(parcel, 3, appName, false);
        SafeParcelWriter.writeString(parcel, 4, userClassName, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.providers, false);
        SafeParcelWriter.writeStringList(parcel, 6, getProviderIds(), false);
        SafeParcelWriter.writeString(parcel, 7, version, false);
        // isAnonymous() computes and caches the anonymous flag before it is written, so the parcel always
        // holds a non-null value here.
        SafeParcelWriter.writeBooleanObject(parcel, 8, this.isAnonymous(), false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.getUserMetadata(), flags, false);
        SafeParcelWriter.writeBoolean(parcel, 10, isMustRefresh());
        SafeParcelWriter.writeParcelable(parcel, 11, credential, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, mfaInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, l);
    }

}
