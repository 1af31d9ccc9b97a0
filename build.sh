#!/usr/bin/env bash
# ./build.sh compile : compile app + stubs (Kotlin errors listed in target/compile.log)
# ./build.sh test    : compile and run the Robolectric tests
set -o pipefail
cd "$(dirname "$0")"
case "${1:-test}" in
  compile) mvn -B -q compile 2>&1 | tee target/compile.log | grep -E "^\[ERROR\]|e: " | head -300 ;;
  test) mvn -B test ;;
esac
