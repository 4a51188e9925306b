#!/usr/bin/env python3
"""Stand-in for the podcast service's REST API, which can't be had here: answers the app's three
calls from data.json on localhost:18080."""
import json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlparse

DATA = json.load(open(sys.path[0] + "/data.json"))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = dict(parse_qsl(url.query))
        status, body = 200, {}
        if url.path == "/validate_refresh_token":
            if query.get("refresh_token") not in DATA["refresh_tokens"]:
                body = {"message": "invalid refresh token"}
        elif url.path == "/organization" and query.get("code") in DATA["organizations"]:
            body = DATA["organizations"][query["code"]]
        elif url.path == "/home_page":
            body = DATA["home_pages"].get(query.get("access_token"), {"error": "invalid access token"})
        else:
            status = 404
        self.send_response(status)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


ThreadingHTTPServer(("localhost", 18080), Handler).serve_forever()
