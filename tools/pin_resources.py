#!/usr/bin/env python3
"""Writes res/values/public.xml (and ids.xml) so aapt gives every resource that res/ holds
the id that the committed R.java files give it. Run from the repository root after adding resources."""
import os, re, glob
R = {}
for f in ["src/main/java/com/lannefen/cmlmonitor/R.java", "src/main/java/com/lannefen/commons/R.java",
          "src/main/java/com/torvifen/canone/R.java"]:
    typ = None
    for line in open(f):
        m = re.search(r"class (\w+) \{", line)
        if m: typ = m.group(1); continue
        m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
        if m and typ != "styleable":
            v = int(m.group(2), 0)
            old = R.get((typ, m.group(1)))
            if old is not None and old != v: raise SystemExit("clash %s/%s" % (typ, m.group(1)))
            R[(typ, m.group(1))] = v
        m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
defined = set(); ids = set()
TAGS = {"string": "string", "integer": "integer", "color": "color", "dimen": "dimen", "bool": "bool",
        "string-array": "array", "integer-array": "array", "array": "array", "style": "style", "attr": "attr"}
for f in glob.glob("res/values*/*.xml"):
    if f.endswith(("public.xml", "ids.xml")): continue
    txt = open(f).read()
    for tag, typ in TAGS.items():
        for name in re.findall(r"<%s\s+name=\"([^\"]+)\"" % re.escape(tag), txt):
            defined.add((typ, name))
    for name in re.findall(r"<attr\s+name=\"([^\"]+)\"", txt):
        if ":" not in name: defined.add(("attr", name))
for d in glob.glob("res/*"):
    typ = os.path.basename(d).split("-")[0]
    if typ == "values": continue
    for f in glob.glob(d + "/*"):
        defined.add((typ, os.path.basename(f).split(".")[0]))
        if f.endswith(".xml"):
            ids.update(re.findall(r"@\+id/(\w+)", open(f).read()))
for i in ids: defined.add(("id", i))
key = lambda t, n: (t, n.replace(".", "_"))
pins = sorted((t, n, R[key(t, n)]) for (t, n) in defined if key(t, n) in R)
missing = sorted((t, n) for (t, n) in defined if key(t, n) not in R)
with open("res/values/public.xml", "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Keeps the ids of the committed R classes; written from them for what res/ holds. -->\n<resources>\n')
    for t, n, v in pins:
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
    out.write("</resources>\n")
with open("res/values/ids.xml", "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids): out.write('    <item type="id" name="%s"/>\n' % i)
    out.write("</resources>\n")
if missing: print("not in R (left unpinned):", missing)
print(len(pins), "pins")
