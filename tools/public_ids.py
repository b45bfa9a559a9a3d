#!/usr/bin/env python3
"""Copies src/main/res to <out> and writes <out>/values/public.xml, which pins each resource the
project defines to the id that the given R.java files name, so that aapt keeps their numbers.

usage: public_ids.py <project dir> <out res dir>
"""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, "src", "main", "res")

# ids named by the given R files: (type, name) -> id
given = {}
for root, _, files in os.walk(os.path.join(base, "src", "main", "java")):
    if "R.java" not in files:
        continue
    kind = None
    for line in open(os.path.join(root, "R.java"), encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            given[(kind, m.group(1))] = int(m.group(2), 0)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out) if os.path.isdir(src) else os.makedirs(out)

# resources the project defines: (type, R name) -> name as written
defined = {}
value_ids = set()  # ids declared as <item type="id"> in values
def define(kind, name):
    defined[(kind, name.replace(".", "_"))] = name

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
              "plurals": "plurals", "attr": "attr", "fraction": "fraction"}
for d in sorted(os.listdir(out)):
    kind = d.split("-")[0]
    for f in sorted(os.listdir(os.path.join(out, d))):
        path = os.path.join(out, d, f)
        if kind != "values":
            define(kind, f.split(".")[0])
        if f.endswith(".xml"):
            text = open(path, encoding="utf-8").read()
            for name in re.findall(r'@\+id/([\w.]+)', text):
                define("id", name)
            if kind == "values":
                for el in ET.fromstring(text).iter():
                    name = el.get("name")
                    if not name:
                        continue
                    if el.tag in VALUE_TAGS:
                        define(VALUE_TAGS[el.tag], name)
                    elif el.tag == "item" and el.get("type"):
                        define(el.get("type"), name)
                        if el.get("type") == "id":
                            value_ids.add(name)

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
# aapt takes an id as defined for public.xml only when values declare it
for (kind, rname), name in sorted(defined.items()):
    if kind == "id" and name not in value_ids:
        lines.append('    <item type="id" name="%s"/>' % name)
for (kind, rname), rid in sorted(given.items(), key=lambda e: e[1]):
    if (kind, rname) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, defined[(kind, rname)], rid))
lines.append("</resources>")
os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as fh:
    fh.write("\n".join(lines) + "\n")
