// Runs parse-server for the app on this machine only; scripts/parse-server.sh starts it with the
// database address. Cloud code and the Google sign-in auth adapter are the stand-ins in
// ../stubs/server.
const crypto = require('crypto');
const path = require('path');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1338);
const stubs = path.join(__dirname, '..', 'stubs', 'server');

ParseServer.startApp({
  appId: process.env.PARSE_APP_ID || 'YOUR_APP_ID',
  masterKey: crypto.randomBytes(16).toString('hex'),
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: process.env.PARSE_DATABASE_URI,
  host: '127.0.0.1',
  port,
  mountPath: '/parse',
  serverURL: `http://127.0.0.1:${port}/parse`,
  cloud: path.join(stubs, 'cloud.js'),
  auth: {
    google: {
      module: path.join(stubs, 'google-auth.js'),
      clientId: process.env.GOOGLE_CLIENT_ID || '000000000000-barbell.apps.googleusercontent.com',
    },
  },
  // The app creates its record classes from the client, and its workout records carry a
  // top-level "id" field, which parse-server refuses on create unless custom ids are allowed.
  allowClientClassCreation: true,
  allowCustomObjectId: true,
});
