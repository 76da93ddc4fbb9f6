#!/usr/bin/env python3
"""Copies src/test/kotlin into <build dir>/test-src, less the files that the copy-sources <excludes> of
pom.xml (the one list of what is not built yet) leave out, so that tests of code not built yet stay out too."""
import os, re, shutil, sys
import xml.etree.ElementTree as ET

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.join(sys.argv[1], "test-src")
ns = {"m": "http://maven.apache.org/POM/4.0.0"}
pom = ET.parse(os.path.join(root, "pom.xml"))
patterns = [e.text.strip() for e in pom.iterfind(".//m:execution[m:id='copy-sources']//m:exclude", ns)]


def regex(p):
    r = re.escape(p).replace(r"\*\*/", "(.*/)?").replace(r"\*\*", ".*").replace(r"\*", "[^/]*")
    return re.compile(r + "$")


rules = [regex(p) for p in patterns]
shutil.rmtree(out, ignore_errors=True)
src = os.path.join(root, "src", "test", "kotlin")
for d, _, names in os.walk(src):
    for n in names:
        rel = os.path.relpath(os.path.join(d, n), src).replace(os.sep, "/")
        if not any(r.match(rel) for r in rules):
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy(os.path.join(d, n), os.path.join(out, rel))
