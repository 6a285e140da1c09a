#!/usr/bin/env python3
"""Stand-in for the receipt printer. It listens on 127.0.0.1 at PORT and adds what it is sent to
FILE as text, each paper cut (ESC/POS GS V 0) shown as a line.

    python3 stubs/printer.py PORT FILE
"""
import socketserver
import sys


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        data = self.rfile.read().replace(b"\x1dV\x00", b"\n---- corte ----\n")
        with open(sys.argv[2], "a", encoding="utf-8") as out:
            out.write(data.decode("latin-1"))


if __name__ == "__main__":
    socketserver.TCPServer.allow_reuse_address = True
    socketserver.TCPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
