#!/usr/bin/env python3
"""Stand-in for the guide's content server, which can't be had here.

Serves on this machine's port 80 (stubs/hosts points mobile.example at it) the content of a
JSON file, read again on each request: python3 stubs/server.py [data.json]
  op=version&version='V'  ->  {"Listnew": [{"id_article": N}, ...]}, articles added after V
  any other request       ->  {"Version": "...", "Categories": [...]}, all the content by weight
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "data.json")


def articles(categories):
    return [article for category in categories for article in category["Articles"]]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        with open(DATA, encoding="utf-8") as f:
            categories = sorted(json.load(f)["Categories"], key=lambda c: c["weight"])
        query = parse_qs(urlparse(self.path).query)
        if query.get("op") == ["version"]:
            asked = int(query.get("version", ["0"])[0].strip("'\"") or 0)
            reply = {"Listnew": [{"id_article": a["id"]} for a in articles(categories)
                                 if a["version"] > asked]}
        else:
            reply = {
                "Version": str(max((a["version"] for a in articles(categories)), default=0)),
                "Categories": [{
                    "id_category": c["id"], "category_name": c["name"], "weight": c["weight"],
                    "Articles": [{"id_article": a["id"], "title": a["title"],
                                  "content": a["content"], "weight": a["weight"]}
                                 for a in sorted(c["Articles"], key=lambda a: a["weight"])],
                } for c in categories],
            }
        body = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
