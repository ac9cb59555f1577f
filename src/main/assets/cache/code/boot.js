// Bundled with the apk: served from assets/cache instead of the game host.
window.gameBoot = {bundled: true};
