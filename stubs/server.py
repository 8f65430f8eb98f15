#!/usr/bin/env python3
"""Stand-in for the apps and logs server that the app posts to (getApps.php, wallpaperLog.php).

POST /wicca/getApps.php      form lang, appid -> JSON array of apps from apps.json, by lang (fallback "en")
POST /wicca/wallpaperLog.php form id          -> records the id, answers {"success": true}
GET  /wicca/wallpaperLog.php                  -> the ids recorded so far
Usage: python3 stubs/server.py [port]   (default 8765, on 127.0.0.1)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'apps.json'), encoding='utf-8') as f:
    APPS = json.load(f)
FALLBACK = 'en'
logged = []


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        form = {k: v[0] for k, v in parse_qs(body).items()}
        if self.path == '/wicca/getApps.php':
            self.answer(200, APPS.get(form.get('lang'), APPS[FALLBACK]))
        elif self.path == '/wicca/wallpaperLog.php' and form.get('id'):
            logged.append(form['id'])
            self.answer(200, {'success': True})
        else:
            self.answer(400, {'success': False})

    def do_GET(self):
        if self.path == '/wicca/wallpaperLog.php':
            self.answer(200, logged)
        else:
            self.answer(404, {'success': False})

    def answer(self, code, value):
        data = json.dumps(value, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
