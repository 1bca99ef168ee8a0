#!/usr/bin/env python3
# Build step: (re)builds src/main/assets/<name>.db from src/main/sql/<name>.sql for every .sql file there.
import glob, os, sqlite3, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
assets = os.path.join(root, "src", "main", "assets")
os.makedirs(assets, exist_ok=True)
for sql in sorted(glob.glob(os.path.join(root, "src", "main", "sql", "*.sql"))):
    db = os.path.join(assets, os.path.splitext(os.path.basename(sql))[0] + ".db")
    tmp = db + ".tmp"
    if os.path.exists(tmp):
        os.remove(tmp)
    con = sqlite3.connect(tmp)
    with open(sql, encoding="utf-8") as f:
        con.executescript(f.read())
    con.commit()
    con.close()
    os.replace(tmp, db)
    print("mkdb:", os.path.relpath(db, root), file=sys.stderr)
