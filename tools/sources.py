#!/usr/bin/env python3
"""Copies the first-commit sources that are in the build into the app's build folder.

Usage: sources.py <repo root> <output dir> [<list file>]
Every file under src/main/java is compiled except the ones that not-in-build.txt lists (one path
a line, relative to src/main/java; blank lines and lines starting with # are skipped). Prints how
many files are in the build and how many are still listed.
"""
import os
import shutil
import sys


def main():
    root, out = sys.argv[1], sys.argv[2]
    src = os.path.join(root, 'src', 'main', 'java')
    listed = set()
    list_file = sys.argv[3] if len(sys.argv) > 3 else os.path.join(root, 'not-in-build.txt')
    with open(list_file, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                listed.add(line)
    if os.path.isdir(out):
        shutil.rmtree(out)
    built = 0
    for dirpath, _, files in os.walk(src):
        for name in files:
            path = os.path.join(dirpath, name)
            rel = os.path.relpath(path, src)
            if rel in listed or not name.endswith(('.kt', '.java')):
                continue
            target = os.path.join(out, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(path, target)
            built += 1
    print(f'[sources] {built} files in the build, {len(listed)} still listed in not-in-build.txt')


if __name__ == '__main__':
    main()
