// Stand-in for the app's own server side (cloud code for parse-server; server/index.js loads it).
// deleteAccount removes the caller's records and user; checkPurchase is the server purchase check
// behind ActivationChecker.check, and it always refuses.

// The record classes of cloud/*Record.java and the custom exercises of tasks/SyncTaskBase.java.
const RECORD_CLASSES = ['Workout', 'Statistics', 'Set', 'Program', 'UserData', 'Note', 'Exercise'];

Parse.Cloud.define('deleteAccount', async request => {
  const user = request.user;
  if (!user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Not signed in');
  }
  for (const className of RECORD_CLASSES) {
    const query = new Parse.Query(className).equalTo('user', user).limit(1000);
    let rows;
    while ((rows = await query.find({ useMasterKey: true })).length > 0) {
      await Parse.Object.destroyAll(rows, { useMasterKey: true });
    }
  }
  await user.destroy({ useMasterKey: true });
  return true;
});

Parse.Cloud.define('checkPurchase', () => false);
