// Stand-in for Google's ID-token check: a parse-server auth adapter (server/index.js sets it for
// "google") that accepts the ID tokens the app's Google Sign-In stand-in issues
// (stubs/com/google/android/gms/auth/api/signin/GoogleSignInAccount.java):
// "standin:" + the web client id + ":" + the account id.
module.exports = {
  validateAuthData(authData, options) {
    if (authData && authData.id && authData.id_token === `standin:${options.clientId}:${authData.id}`) {
      return Promise.resolve();
    }
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Google auth is invalid for this user.');
  },
  validateAppId() {
    return Promise.resolve();
  },
};
