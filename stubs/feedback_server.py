# Stand-in for the feedback server: stores each feedback it receives (one JSON line in
# feedback.jsonl beside this file) and answers code 200, or code 400 when content or contact is
# missing. Usage: python3 stubs/feedback_server.py [port]
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

STORE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "feedback.jsonl")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/feedback":
            self.send_error(404)
            return
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        if not body.get("content") or not body.get("contactInformation"):
            reply = {"code": 400, "message": "反馈内容或者联系人不能为空", "data": None}
        else:
            with open(STORE, "a", encoding="utf-8") as store:
                store.write(json.dumps(body, ensure_ascii=False) + "\n")
            reply = {"code": 200, "message": "success", "data": "提交成功"}
        data = json.dumps(reply, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8091), Handler).serve_forever()
