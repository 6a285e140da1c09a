#!/usr/bin/env python3
"""Stand-in for the shop's back-office server. The app posts it SQL; it runs the SQL on a SQLite
database and answers the rows as XML: one <Registro> a row, each child named by its column.

    python3 stubs/backoffice.py PORT DATABASE

Form fields of a POST: consulta (the SQL), texto (bound to each ? in it), phoneid (not used).
Rows are loaded the same way, by posting an INSERT as consulta.
"""
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs
from xml.sax.saxutils import escape

SCHEMA = """
create table if not exists Empleados (empno integer primary key, nombre text, psw text,
    gruposeg integer, suppos text, vendedor text, pct_com real);
create table if not exists Clientes (Numero integer primary key, Nombre text, telefono text,
    rfc text, contacto1 text);
create table if not exists mnlus (codigo text primary key, descripcion text, precio real,
    costo real, mult_art text);
create table if not exists inve1 (codigo text primary key, existencia real);
"""


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode("utf-8"))
        sql = form.get("consulta", [""])[0]
        texto = form.get("texto", [""])[0]
        with sqlite3.connect(sys.argv[2]) as db:
            cursor = db.execute(sql, [texto] * sql.count("?"))
            names = [d[0] for d in cursor.description or []]
            rows = cursor.fetchall()
        xml = "<Registros>"
        for row in rows:
            xml += "<Registro>"
            for name, value in zip(names, row):
                xml += "<%s>%s</%s>" % (name, escape("" if value is None else str(value)), name)
            xml += "</Registro>"
        body = (xml + "</Registros>").encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/xml; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    with sqlite3.connect(sys.argv[2]) as db:
        db.executescript(SCHEMA)
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
